package com.rennovel.foundation.network.response

import com.squareup.moshi.JsonClass
import com.squareup.moshi.Json as JsonField

/**
 * scriptId has no default, so script_id must be present.
 */
@JsonClass(generateAdapter = true)
data class CreateAiZoomResponse(
    @JsonField(name = "script_id")
    val scriptId: String
)
