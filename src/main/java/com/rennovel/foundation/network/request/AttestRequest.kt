package com.rennovel.foundation.network.request

import androidx.annotation.Keep
import com.squareup.moshi.Json as dq5
import com.squareup.moshi.JsonClass

/**
 * The payload property travels under the JSON key device_id, not payload.
 */
@Keep
@JsonClass(generateAdapter = true)
data class AttestRequest(
    @dq5(name = "token")
    val token: String,
    @dq5(name = "device_id")
    val payload: String
)
