/*
 * Holds the mutable record of one video editing session, extending BaseEvent and mapped to JSON
 * through Moshi.
 */
package com.rennovel.vlogger.android.clip.bi

import com.rennovel.vlogger.android.bi.DenoiseStrength
import unnamed.BaseEvent
import com.squareup.moshi.JsonClass
import java.util.Date

/**
 * Only sessionId must be given. A fresh instance starts with templateId -1, zero durations, every
 * flag false, no sounds, an empty scriptSource and a null denoiseStrength. creationTime sits in
 * the class body, so the data-class equals, hashCode, copy and toString ignore it, and each copy
 * gets a new timestamp.
 */
@JsonClass(generateAdapter = true)
data class VideoEditSession(
    val sessionId: String,
    var duration: Long = 0,
    var templateId: Int = -1,
    var isAdjusted: Boolean = false,
    var denoiseStrength: DenoiseStrength? = null,
    var isTextEdited: Boolean = false,
    var isFlipped: Boolean = false,
    var isHighlighted: Boolean = false,
    var isStickerAdded: Boolean = false,
    val isVideoAdded: Boolean = false,
    var isTextAdded: Boolean = false,
    var isSoundAdded: Boolean = false,
    var isImageAdded: Boolean = false,
    var sounds: List<String> = listOf(),
    var isAiCaptionEnabled: Boolean = false,
    var isAiHighlightEnabled: Boolean = false,
    var isAiTrimEnabled: Boolean = false,
    var isTrimmed: Boolean = false,
    var scriptSource: String = "",
    var trimmedDuration: Int = 0,
    var isZoomEnabled: Boolean = false,
    var isAIZoomEnabled: Boolean = false,
    var isAIZoomAdjusted: Boolean = false,
    ) : BaseEvent() {
    // Milliseconds since the epoch at which this object was created.
    var creationTime: Long = Date().time
}
