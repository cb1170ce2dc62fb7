/*
 * Binds the lowercase JSON strings pending, finished and failed to constants, with Fallback
 * marking Failed.
 */
package com.rennovel.foundation.network.response

import androidx.annotation.Keep
import unnamed.Fallback
import com.squareup.moshi.Json

@Keep
enum class AiTitleResultStatus {
    @Json(name = "pending")
    Pending,

    @Json(name = "finished")
    Finished,

    @Fallback
    @Json(name = "failed")
    Failed
}
