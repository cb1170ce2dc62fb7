/*
 * Holds text and a content type; type uses the key "content_type" and defaults to "videos".
 */
package com.rennovel.foundation.network.request

import androidx.annotation.Keep
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@Keep
@JsonClass(generateAdapter = true)
data class CloudSpeechToTextRequest(
    @Json(name = "text")
    val text: String,
    @Json(name = "content_type")
    val type: String = "videos"
)
