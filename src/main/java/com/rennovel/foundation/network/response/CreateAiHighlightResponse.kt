/*
 * Moshi model for a JSON object holding a required script_id string.
 */
package com.rennovel.foundation.network.response

import com.squareup.moshi.JsonClass
import com.squareup.moshi.Json

@JsonClass(generateAdapter = true)
data class CreateAiHighlightResponse(
    @Json(name = "script_id")
    val scriptId: String
)
