/*
 * Wraps a required list of label strings, sent under the project_labels key of a request body.
 */
package com.rennovel.foundation.network.request

import androidx.annotation.Keep
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@Keep
@JsonClass(generateAdapter = true)
data class ProjectLabelCreationRequest(
    @field:Json(name = "project_labels") val projectLabels: List<String>
)
