/*
 * Moshi model for a status object whose three fields, including the integer progress, must all be
 * present and non-null.
 */
package com.rennovel.foundation.network.response

import com.squareup.moshi.JsonClass
import com.squareup.moshi.Json

@JsonClass(generateAdapter = true)
data class CloudAudioDenoiseStatusResponse(
    @Json(name = "status")
    val status: String,

    @Json(name = "progress")
    val progress: Int,

    @Json(name = "download_url")
    val downloadUrl: String,
)
