package com.rennovel.foundation.network.response.cloudspace

import androidx.annotation.Keep
import unnamed.JsonClass
import unnamed.JsonField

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
