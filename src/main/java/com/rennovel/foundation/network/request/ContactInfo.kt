/*
 * Three required strings mapped to the JSON keys "title", "qrcode_url" and "desc"; description is
 * stored under "desc".
 */
package com.rennovel.foundation.network.request

import androidx.annotation.Keep
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@Keep
@JsonClass(generateAdapter = true)
data class ContactInfo(
    @Json(name = "title")
    val title: String,
    @Json(name = "qrcode_url")
    val qrcodeUrl: String,
    @Json(name = "desc")
    val description: String
)
