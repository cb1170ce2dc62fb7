/*
 * Wraps a numeric code and the data array of CustomerQRCode entries; both members are required and
 * non-null.
 */
package com.rennovel.foundation.network.response

import androidx.annotation.Keep
import com.squareup.moshi.JsonClass
import com.squareup.moshi.Json

@Keep
@JsonClass(generateAdapter = true)
data class CustomerQRCodeResponse(
    @Json(name = "code")
    val code: Int,
    @Json(name = "data")
    val customerQRCodeList: List<CustomerQRCode>
)
