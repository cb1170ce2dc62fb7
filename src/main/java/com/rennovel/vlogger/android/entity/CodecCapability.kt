/*
 * Holds a codec's name and its width, height, bitrate and frame-rate ranges as nullable strings
 * for Moshi.
 */
package com.rennovel.vlogger.android.entity

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class CodecCapability(
    val codeName: String? = null,
    val widthRange: String? = null,
    val heightRange: String? = null,
    val bitrateRange: String? = null,
    val frameRateRange: String? = null
)
