/*
 * Moshi model for a JSON object whose only required field is task_id.
 */
package com.rennovel.foundation.network.response

import com.squareup.moshi.JsonClass
import com.squareup.moshi.Json

@JsonClass(generateAdapter = true)
data class CloudAudioDenoiseResponse(
    @Json(name = "task_id")
    val taskId: String
)
