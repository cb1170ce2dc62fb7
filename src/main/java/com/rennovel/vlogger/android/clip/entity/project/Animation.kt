/*
 * Describes one animation: its kind, its length, its keyframe list and its preview text, and Moshi
 * generates the JSON adapter for it.
 */
package com.rennovel.vlogger.android.clip.entity.project

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class Animation(
    val previewText: String,
    val type: AnimationType,
    val duration: Int,
    val keyframes: List<AnimationKeyframe>,
)
