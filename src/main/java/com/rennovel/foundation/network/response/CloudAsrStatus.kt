package com.rennovel.foundation.network.response

import androidx.annotation.Keep
import unnamed.Fallback
import com.squareup.moshi.Json as JsonField

/**
 * JsonField supplies the wire strings, so the Kotlin names can differ from them.
 */
@Keep
enum class CloudAsrStatus {
    @JsonField(name = "processing")
    Processing,

    @JsonField(name = "done")
    Done,

    @JsonField(name = "failed")
    @Fallback
    Failed,

    @JsonField(name = "none")
    Nome,
}
