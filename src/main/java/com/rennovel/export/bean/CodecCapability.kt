/*
 * Holds a codec name and its width, height, bitrate and frame-rate ranges as nullable strings,
 * each defaulting to null.
 */
package com.rennovel.export.bean

import unnamed.JsonClass

@JsonClass(generateAdapter = true)
data class CodecCapability(
    val codeName: String? = null,
    val widthRange: String? = null,
    val heightRange: String? = null,
    val bitrateRange: String? = null,
    val frameRateRange: String? = null
)
