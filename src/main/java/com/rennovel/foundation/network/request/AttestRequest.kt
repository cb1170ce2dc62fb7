package com.rennovel.foundation.network.request

import androidx.annotation.Keep
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

/**
 * The payload property travels under the JSON key device_id, not payload.
 */
@Keep
@JsonClass(generateAdapter = true)
data class AttestRequest(
    @Json(name = "token")
    val token: String,
    @Json(name = "device_id")
    val payload: String
)
