/*
 * Request body for a video's share settings: password and contact switches plus title, description
 * and cover text, with the description sent under the JSON key desc.
 */
package com.rennovel.foundation.network.request

import androidx.annotation.Keep
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
@Keep
data class UpdateVideoShareInfoRequest(
    @field:Json(name = "password_enabled")
    val passwordEnabled: Boolean,
    @field:Json(name = "title")
    val title: String,
    @field:Json(name = "desc")
    val description: String,
    @field:Json(name = "cover")
    val cover: String,
    @field:Json(name = "contact_enabled")
    val contactEnabled: Boolean,
)
