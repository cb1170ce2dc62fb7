package com.rennovel.foundation.network.response.cloudspace

import androidx.annotation.Keep
import com.squareup.moshi.JsonClass
import com.squareup.moshi.Json as JsonField

/**
 * Both fields default to null, so an empty JSON object yields an instance with no URLs.
 */
@Keep
@JsonClass(generateAdapter = true)
data class VideoPreview(

  @JsonField(name = "video_url")
  val videoUrl: String? = null,

  @JsonField(name = "poster_url")
  val posterUrl: String? = null
)
