package com.rennovel.foundation.network.response

import androidx.annotation.Keep
import unnamed.Fallback
import com.squareup.moshi.Json

/**
 * Json supplies the wire strings, so the Kotlin names can differ from them.
 */
@Keep
enum class CloudAsrStatus {
    @Json(name = "processing")
    Processing,

    @Json(name = "done")
    Done,

    @Json(name = "failed")
    @Fallback
    Failed,

    @Json(name = "none")
    Nome,
}
