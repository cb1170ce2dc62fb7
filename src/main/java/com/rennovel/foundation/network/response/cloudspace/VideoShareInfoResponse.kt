/*
 * Carries the share settings for a video: whether a password and contact are enabled, plus the
 * title, description and cover strings, all required and non-null.
 */
package com.rennovel.foundation.network.response.cloudspace

import androidx.annotation.Keep
import com.squareup.moshi.JsonClass
import com.squareup.moshi.Json

@Keep
@JsonClass(generateAdapter = true)
data class VideoShareInfoResponse(
  @Json(name = "password_enabled")
  val passwordEnabled: Boolean,
  @Json(name = "title")
  val title: String,
  @Json(name = "desc")
  val description: String,
  @Json(name = "cover")
  val cover: String,
  @Json(name = "contact_enabled")
  val contactEnabled: Boolean
)
