/*
 * Holds one shot's processing settings as an immutable value that the generated Moshi adapter
 * reads and writes; properties with defaults may be absent from JSON, while the others must be
 * present.
 */
package com.rennovel.clip.entity.project

import unnamed.JsonClass

@JsonClass(generateAdapter = true)
data class ShotConfigs(
  val versionCode: Int = 0,

  val captionEnabled: Boolean,
  val autoTrimEnabled: Boolean,
  val asrLanguageCode: String,

  val autoHighlightEnabled: Boolean = false,

  val aiTitlesEnabled: Boolean = false,
  val aiTranslateType: AiTranslateType,
  val targetLanguageCode: String?,

  val videoSpeed: Float = 1.0f,

  val aiZoomEnabled: Boolean = false,

  val lyricsModeEnabled: Boolean = false,

  val backgroundVolume: Double = 1.0,
) {
  companion object {
    /**
     * Baseline settings stamped with CURRENT_VERSION (4), unlike the constructor default of 0;
     * aiZoomEnabled and backgroundVolume are not passed, so they take false and 1.0.
     */
    val DEFAULT = ShotConfigs(
      versionCode = CURRENT_VERSION,
      captionEnabled = true,
      autoTrimEnabled = false,
      asrLanguageCode = "en-US",
      autoHighlightEnabled = false,
      aiTitlesEnabled = false,
      aiTranslateType = AiTranslateType.None,
      targetLanguageCode = null,
      videoSpeed = 1.0f,
      lyricsModeEnabled = false,
    )

    private const val CURRENT_VERSION: Int = 4
  }
}
