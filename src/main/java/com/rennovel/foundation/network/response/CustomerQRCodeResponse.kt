package com.rennovel.foundation.network.response

import androidx.annotation.Keep
import unnamed.JsonClass
import unnamed.JsonField

/**
 * Neither field has a default, so the adapter throws when "code" or "data" is missing.
 */
@Keep
@JsonClass(generateAdapter = true)
data class CustomerQRCodeResponse(
    @JsonField(name = "code")
    val code: Int,
    @JsonField(name = "data")
    val customerQRCodeList: List<CustomerQRCode>
)
