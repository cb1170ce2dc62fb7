package com.rennovel.foundation.network.request

import androidx.annotation.Keep
import unnamed.dq5
import unnamed.iq5

/**
 * Required field; reading and writing both use the key audio_filepath.
 */
@Keep
@iq5(generateAdapter = true)
data class CloudAudioDenoiseRequest(
    @dq5(name = "audio_filepath")
    val audioFilePath: String
)
