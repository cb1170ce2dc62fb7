/*
 * Describes a highlight style as a colour string plus two on/off flags, with a shared DEFAULT
 * instance whose flags are both false.
 */
package com.rennovel.vlogger.android.clip.entity.project

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class RawHighlightStyle(
  val wordColor: String,
  val wordColorEnabled: Boolean,
  val superSizeEnabled: Boolean,
) {
  companion object {
    @JvmField val DEFAULT = RawHighlightStyle(
      wordColor = "#FFFFFE00",
      wordColorEnabled = false,
      superSizeEnabled = false,
    )
  }
}
