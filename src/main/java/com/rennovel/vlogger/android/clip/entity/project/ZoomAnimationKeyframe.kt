/*
 * A zoom keyframe: a timestamp, an animation transform and an alpha that defaults to Alpha(1F,
 * Linear).
 */
package com.rennovel.vlogger.android.clip.entity.project

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class ZoomAnimationKeyframe(
    val pts: Long,
    val transform: AnimationTransform,
    val alpha: Alpha = Alpha(1F, AnimationCurve.Linear)
)
