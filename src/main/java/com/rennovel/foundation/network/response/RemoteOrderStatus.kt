package com.rennovel.foundation.network.response

import androidx.annotation.Keep
import com.squareup.moshi.Json

/**
 * Constants carry lowercase Json names distinct from their uppercase Kotlin names.
 */
@Keep
enum class RemoteOrderStatus {
    @Json(name = "paying")
    PAYING,

    @Json(name = "pending")
    PENDING,

    @Json(name = "finished")
    FINISHED,

    @Json(name = "paid")
    PAID,

    @Json(name = "closed")
    CLOSED,
}
