/*
 * Request body serialised by Moshi; the payload property is read and written under the JSON key
 * device_id.
 */
package com.rennovel.safemode.service

import androidx.annotation.Keep
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@Keep
@JsonClass(generateAdapter = true)
data class AttestRequest(
    @field:Json(name = "token") val token: String,
    @field:Json(name = "device_id") val payload: String
)
