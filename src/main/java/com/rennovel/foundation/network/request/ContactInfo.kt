package com.rennovel.foundation.network.request

import androidx.annotation.Keep
import com.squareup.moshi.Json as dq5
import com.squareup.moshi.JsonClass

/**
 * All three fields are required; qrcodeUrl and description use the JSON keys qrcode_url and desc.
 */
@Keep
@JsonClass(generateAdapter = true)
data class ContactInfo(
    @dq5(name = "title")
    val title: String,
    @dq5(name = "qrcode_url")
    val qrcodeUrl: String,
    @dq5(name = "desc")
    val description: String
)
