/*
 * Describes which edits and settings went into an exported video, as flags, counts, a duration, a
 * sound list and text modes, and is serialized to JSON through a generated adapter. Only isLanSame
 * and userGreyscaleX have defaults (null and 0), so only they can be left out at construction.
 */
package com.rennovel.clip.bi

import com.rennovel.foundation.annotations.WithAttribution

import unnamed.BaseModel
import unnamed.JsonClass

@WithAttribution
@JsonClass(generateAdapter = true)
data class VideoExportSettings(
    val denoiseStrength: DenoiseStrength,
    val videoDuration: Long,
    val scriptSource: String,
    val isFlipped: Boolean,
    val isTextEdited: Boolean,
    val isHighlighted: Boolean,
    val isStickerAdded: Boolean,
    val isVideoAdded: Boolean,
    val isTextAdded: Boolean,
    val isSoundAdded: Boolean,
    val isImageAdded: Boolean,
    val isTrimmed: Boolean,
    val sounds: List<Bi.SoundInfo>,
    val isBgBlurred: Boolean,
    val isAiTitleEnabled: Boolean,
    val isLanSame: Boolean? = null,
    val userGreyscaleX: Int = 0,
    val isZoomEnabled: Boolean,
    val isAIZoomEnabled: Boolean,
    val isAIZoomAdjusted: Boolean,
    val trimLength: Int,
    val isAiTrimEnabled: Boolean,
    val asrMode: String,
    val isBgVolumeAdjusted: Boolean?,
    val captionTransformCount: Int,
    val captionPositionCount: Int
) : BaseModel()
