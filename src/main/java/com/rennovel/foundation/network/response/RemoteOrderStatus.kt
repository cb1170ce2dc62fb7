package com.rennovel.foundation.network.response

import androidx.annotation.Keep
import com.squareup.moshi.Json as dq5

/**
 * Constants carry lowercase dq5 names distinct from their uppercase Kotlin names.
 */
@Keep
enum class RemoteOrderStatus {
    @dq5(name = "paying")
    PAYING,

    @dq5(name = "pending")
    PENDING,

    @dq5(name = "finished")
    FINISHED,

    @dq5(name = "paid")
    PAID,

    @dq5(name = "closed")
    CLOSED,
}
