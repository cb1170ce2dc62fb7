/*
 * Holds a mutable pair of x and y floats for Moshi serialisation.
 */
package com.rennovel.vlogger.android.clip.entity.project

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class Scale(
  var x: Float,
  var y: Float,
)
