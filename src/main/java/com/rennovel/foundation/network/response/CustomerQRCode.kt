/*
 * Holds one customer QR code entry. Members missing from the JSON take the defaults below, and
 * status, update and membership_tier may also be explicit nulls.
 */
package com.rennovel.foundation.network.response

import androidx.annotation.Keep
import com.squareup.moshi.JsonClass
import com.squareup.moshi.Json

@Keep
@JsonClass(generateAdapter = true)
data class CustomerQRCode(
    @Json(name = "id")
    val id: String = "",
    @Json(name = "url")
    val url: String = "",
    @Json(name = "status")
    val status: Int? = 0,
    @Json(name = "update")
    val update: Boolean? = false,
    @Json(name = "membership_tier")
    val membershipTier: VipType? = null,
)
