package com.rennovel.foundation.network.response

import unnamed.JsonClass
import unnamed.JsonField

/**
 * scriptId has no default, so script_id must be present.
 */
@JsonClass(generateAdapter = true)
data class CreateAiZoomResponse(
    @JsonField(name = "script_id")
    val scriptId: String
)
