/*
 * Zoom data: optional zoom ranges, plus automatic and manual keyframes, each a list of keyframe
 * lists.
 */
package com.rennovel.vlogger.android.clip.entity.project

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class Zoom(
        val zoomRanges: List<ZoomRange>?,
        val autoKeyframes: List<List<ZoomAnimationKeyframe>>,
        val manualKeyframes: List<List<ZoomAnimationKeyframe>>
)
