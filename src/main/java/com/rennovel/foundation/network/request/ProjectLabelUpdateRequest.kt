package com.rennovel.foundation.network.request

import androidx.annotation.Keep
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

/**
 * The new text of a project label, sent as "label".
 */
@Keep
@JsonClass(generateAdapter = true)
data class ProjectLabelUpdateRequest(
    @field:Json(name = "label") val text: String
)
