package com.rennovel.foundation.network.response

import androidx.annotation.Keep
import com.squareup.moshi.JsonClass
import com.squareup.moshi.Json as JsonField

/**
 * Every field has a default, so any key may be absent; an explicit null for status, update or
 * membership_tier stays null.
 */
@Keep
@JsonClass(generateAdapter = true)
data class CustomerQRCode(
    @JsonField(name = "id")
    val id: String = "",
    @JsonField(name = "url")
    val url: String = "",
    @JsonField(name = "status")
    val status: Int? = 0,
    @JsonField(name = "update")
    val update: Boolean? = false,
    @JsonField(name = "membership_tier")
    val membershipTier: VipType? = null,
)
