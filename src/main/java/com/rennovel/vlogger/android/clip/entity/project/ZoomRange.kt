/*
 * Holds one zoom range, made of a text value and an integer zoom level.
 */
package com.rennovel.vlogger.android.clip.entity.project

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
public data class ZoomRange(
  public val text: String,
  public val zoomLevel: Int
)
