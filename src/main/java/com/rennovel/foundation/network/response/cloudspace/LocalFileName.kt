package com.rennovel.foundation.network.response.cloudspace

import androidx.annotation.Keep
import unnamed.Json
import unnamed.JsonClass

/**
 * Both keys are required and must be non-null, or parsing throws.
 */
@JsonClass(generateAdapter = true)
@Keep
data class LocalFileName(
  @field:Json(name = "platform") val platform: String,
  @field:Json(name = "filename") val fileName: String,
)
