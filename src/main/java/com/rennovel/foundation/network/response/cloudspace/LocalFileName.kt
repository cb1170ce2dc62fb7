/*
 * Holds a platform string and a file name, read from the JSON keys platform and filename.
 */
package com.rennovel.foundation.network.response.cloudspace

import androidx.annotation.Keep
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
@Keep
data class LocalFileName(
  @field:Json(name = "platform") val platform: String,
  @field:Json(name = "filename") val fileName: String,
)
