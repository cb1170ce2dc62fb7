/*
 * Holds a shot's source media size, rotation, duration and identifiers plus its flip, denoise and
 * blur settings; the var properties may change after construction, which also changes equals and
 * hashCode.
 */
package com.rennovel.vlogger.android.clip.entity.project

import com.rennovel.filter.virtualbackground.BackgroundBlurStrength

import com.squareup.moshi.JsonClass

/**
 * Media source input variables.
 */
@JsonClass(generateAdapter = true)
data class ShotVideoMetadata(
    val width: Int,
    val height: Int,
    val rotation: Int = 0,
    var isFlipped: Boolean = false,
    var denoiseStrength: Float = 0f,
    var blurStrength: BackgroundBlurStrength = BackgroundBlurStrength.Off,
    var duration: Long = 0L,
    val mediaId: String? = "",
    val mediaPath: String = ""
) {
    /**
     * Lists all nine properties, replacing the data class's own toString.
     */
    override fun toString(): String =
        (
                "ShotVideoMetadata(width=$width, height=$height, rotation=$rotation, " +
                        "isFlipped=$isFlipped, denoiseStrength=$denoiseStrength, " +
                        "blurStrength=$blurStrength, duraiton=$duration, mediaId=$mediaId, " +
                        "mediaPath=$mediaPath)"
                )
}
