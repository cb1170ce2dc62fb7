package com.rennovel.foundation.network.request

import androidx.annotation.Keep
import unnamed.dq5
import unnamed.iq5

/**
 * All three fields are required; qrcodeUrl and description use the JSON keys qrcode_url and desc.
 */
@Keep
@iq5(generateAdapter = true)
data class ContactInfo(
    @dq5(name = "title")
    val title: String,
    @dq5(name = "qrcode_url")
    val qrcodeUrl: String,
    @dq5(name = "desc")
    val description: String
)
