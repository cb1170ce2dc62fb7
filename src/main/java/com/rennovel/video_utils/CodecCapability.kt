/*
 * Describes one codec's supported ranges as optional text, each defaulting to null when absent.
 */
package com.rennovel.video_utils

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class CodecCapability(
    val codeName: String? = null,
    val widthRange: String? = null,
    val heightRange: String? = null,
    val bitrateRange: String? = null,
    val frameRateRange: String? = null
)
