/*
 * Holds a shot video's size, rotation and media reference; isFlipped, denoiseStrength,
 * blurStrength and duration are var, so they can change in place.
 */
package com.rennovel.clip.entity.project

import com.rennovel.filter.virtualbackground.BackgroundBlurStrength

import unnamed.JsonClass

@JsonClass(generateAdapter = true)
data class ShotVideoMetadata(
  val width: Int,
  val height: Int,
  val rotation: Int=0,
  var isFlipped: Boolean=false,
  var denoiseStrength: Float = 0f,
  var blurStrength: BackgroundBlurStrength = BackgroundBlurStrength.Off,
  var duration: Long = 0L,
  val mediaId: String? = null,
  val mediaPath: String = ""
)
