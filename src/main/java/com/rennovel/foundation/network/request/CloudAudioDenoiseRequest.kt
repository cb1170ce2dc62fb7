package com.rennovel.foundation.network.request

import androidx.annotation.Keep
import com.squareup.moshi.Json as dq5
import com.squareup.moshi.JsonClass

/**
 * Required field; reading and writing both use the key audio_filepath.
 */
@Keep
@JsonClass(generateAdapter = true)
data class CloudAudioDenoiseRequest(
    @dq5(name = "audio_filepath")
    val audioFilePath: String
)
