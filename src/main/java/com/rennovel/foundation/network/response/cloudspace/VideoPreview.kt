/*
 * Holds the optional preview video and poster URLs, read from video_url and poster_url, each
 * defaulting to null when absent.
 */
package com.rennovel.foundation.network.response.cloudspace

import androidx.annotation.Keep
import com.squareup.moshi.JsonClass
import com.squareup.moshi.Json

@Keep
@JsonClass(generateAdapter = true)
data class VideoPreview(

  @Json(name = "video_url")
  val videoUrl: String? = null,

  @Json(name = "poster_url")
  val posterUrl: String? = null
)
