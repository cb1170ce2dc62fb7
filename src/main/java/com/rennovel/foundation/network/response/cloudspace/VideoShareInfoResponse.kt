package com.rennovel.foundation.network.response.cloudspace

import androidx.annotation.Keep
import com.squareup.moshi.JsonClass
import com.squareup.moshi.Json as JsonField

/**
 * No property has a default and none is nullable, so every value must be supplied on construction.
 */
@Keep
@JsonClass(generateAdapter = true)
data class VideoShareInfoResponse(
  @JsonField(name = "password_enabled")
  val passwordEnabled: Boolean,
  @JsonField(name = "title")
  val title: String,
  @JsonField(name = "desc")
  val description: String,
  @JsonField(name = "cover")
  val cover: String,
  @JsonField(name = "contact_enabled")
  val contactEnabled: Boolean
)
