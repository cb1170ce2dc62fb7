/*
 * Enumerates the animation kinds, each carrying a string resource id and an isTransition flag that
 * defaults to true. DynamicScaling is the only entry that sets the flag to false, so any check on
 * isTransition singles out that entry alone.
 */
package com.rennovel.vlogger.android.clip.entity.project

import androidx.annotation.Keep

import com.rennovel.blink.android.R

@Keep
enum class AnimationType(val stringId: Int, val isTransition: Boolean = true) {
    None(R.string.general_none),
    Fade(R.string.caption_settings_style_animation_fade),
    Pop(R.string.caption_settings_style_animation_pop),
    ZoomIn(R.string.caption_settings_style_animation_zoom_in),
    ZoomOut(R.string.caption_settings_style_animation_zoom_out),
    SlideLeft(R.string.caption_settings_style_animation_slide_left),
    SlideRight(R.string.caption_settings_style_animation_slide_right),
    SlideUp(R.string.caption_settings_style_animation_slide_up),
    SlideDown(R.string.caption_settings_style_animation_slide_down),
    DynamicScaling(R.string.clip_animation_auto_movement_scaling, false),
}
