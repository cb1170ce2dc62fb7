package com.rennovel.vlogger.android.clip.entity.project

import com.squareup.moshi.JsonClass

/**
 * A keyframe needs time, transform and alpha, and none may be null.
 */
@JsonClass(generateAdapter = true)
data class AnimationKeyframe(
    val time: Int,
    val transform: AnimationTransform,
    val alpha: Alpha,
)
