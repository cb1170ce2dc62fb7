package com.rennovel.foundation.network.request

import androidx.annotation.Keep
import com.squareup.moshi.Json as dq5
import com.squareup.moshi.JsonClass

/**
 * "desc" in JSON maps to description. Both flags are required, so an absent flag is rejected,
 * never defaulted.
 */
@JsonClass(generateAdapter = true)
@Keep
data class UpdateVideoShareInfoRequest(
    @field:dq5(name = "password_enabled")
    val passwordEnabled: Boolean,
    @field:dq5(name = "title")
    val title: String,
    @field:dq5(name = "desc")
    val description: String,
    @field:dq5(name = "cover")
    val cover: String,
    @field:dq5(name = "contact_enabled")
    val contactEnabled: Boolean,
)
