/*
 * Holds the title, QR-code URL and description strings read from the JSON keys title, qrcode_url
 * and desc.
 */
package com.rennovel.foundation.network.response.cloudspace

import androidx.annotation.Keep
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
@Keep
data class ContactInfoResponse(
  @field:Json(name = "title") val title: String,
  @field:Json(name = "qrcode_url") val qrcodeUrl: String,
  @field:Json(name = "desc") val description: String,
)
