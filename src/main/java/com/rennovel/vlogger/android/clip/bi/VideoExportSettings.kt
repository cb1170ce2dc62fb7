/*
 * Describes one video export as a Moshi data class that extends BaseEvent. It holds the denoise
 * strength, duration, script source, flags for each edit, the sound list, and zoom and trim
 * settings.
 */
package com.rennovel.vlogger.android.clip.bi

import com.rennovel.foundation.annotations.WithAttribution
import com.rennovel.vlogger.android.bi.DenoiseStrength
import unnamed.BaseEvent
import com.squareup.moshi.JsonClass

/**
 * Only isLanSame and userGreyscaleX have defaults, so every other property must be passed when it
 * is constructed.
 */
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
    val sounds: List<String>,
    val isBgBlurred: Boolean,
    val isAiTitleEnabled: Boolean,

    val isLanSame: Boolean? = null,
    val userGreyscaleX: Int = 0,

    val isZoomEnabled: Boolean,
    val isAIZoomEnabled: Boolean,
    val isAIZoomAdjusted: Boolean,

    val trimLength: Int,
    val isAiTrimEnabled: Boolean,
) : BaseEvent()
