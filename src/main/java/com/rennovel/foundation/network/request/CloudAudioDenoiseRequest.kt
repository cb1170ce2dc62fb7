/*
 * Carries one required path string, read from and written to the JSON key "audio_filepath".
 */
package com.rennovel.foundation.network.request

import androidx.annotation.Keep
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@Keep
@JsonClass(generateAdapter = true)
data class CloudAudioDenoiseRequest(
    @Json(name = "audio_filepath")
    val audioFilePath: String
)
