package com.rennovel.foundation.network.response

import unnamed.JsonClass
import unnamed.JsonField

/**
 * The non-null taskId has no default, so task_id must be present.
 */
@JsonClass(generateAdapter = true)
data class CloudAudioDenoiseResponse(
    @JsonField(name = "task_id")
    val taskId: String
)
