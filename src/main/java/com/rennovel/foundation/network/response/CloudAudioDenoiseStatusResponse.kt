package com.rennovel.foundation.network.response

import com.squareup.moshi.JsonClass
import com.squareup.moshi.Json as JsonField

/**
 * None of the three fields has a default, so every key must be present.
 */
@JsonClass(generateAdapter = true)
data class CloudAudioDenoiseStatusResponse(
    @JsonField(name = "status")
    val status: String,

    @JsonField(name = "progress")
    val progress: Int,

    @JsonField(name = "download_url")
    val downloadUrl: String,
)
