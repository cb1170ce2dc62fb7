package com.rennovel.foundation.network.request

import androidx.annotation.Keep
import unnamed.dq5
import unnamed.iq5

/**
 * A missing content_type yields type "videos"; text stays required.
 */
@Keep
@iq5(generateAdapter = true)
data class CloudSpeechToTextRequest(
    @dq5(name = "text")
    val text: String,
    @dq5(name = "content_type")
    val type: String = "videos"
)
