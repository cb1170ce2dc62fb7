/*
 * Holds the translation, rotation and scale values of one keyframe together with an
 * AnimationCurve.
 */
package com.rennovel.vlogger.android.clip.entity.project

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class AnimationTransform(
    val translate: Translation, val rotate: Rotation, val scale: Scale,
    val curve: AnimationCurve
)
