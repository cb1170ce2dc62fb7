/*
 * Moshi model for a JSON object whose single required field is script_id.
 */
package com.rennovel.foundation.network.response

import com.squareup.moshi.JsonClass
import com.squareup.moshi.Json

@JsonClass(generateAdapter = true)
data class CreateAiTitleResponse(
    @Json(name = "script_id")
    val scriptId: String
)
