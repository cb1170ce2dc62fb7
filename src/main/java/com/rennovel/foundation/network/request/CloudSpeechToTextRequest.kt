package com.rennovel.foundation.network.request

import androidx.annotation.Keep
import com.squareup.moshi.Json as dq5
import com.squareup.moshi.JsonClass

/**
 * A missing content_type yields type "videos"; text stays required.
 */
@Keep
@JsonClass(generateAdapter = true)
data class CloudSpeechToTextRequest(
    @dq5(name = "text")
    val text: String,
    @dq5(name = "content_type")
    val type: String = "videos"
)
