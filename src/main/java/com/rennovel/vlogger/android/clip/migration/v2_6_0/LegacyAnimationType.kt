/*
 * Legacy caption animation types, each holding the @StringRes id of its label, so callers resolve
 * the label text with getString. @Keep stops shrinking from removing or renaming the constants, so
 * their names stay as declared.
 */
package com.rennovel.vlogger.android.clip.migration.v2_6_0

import androidx.annotation.Keep
import androidx.annotation.StringRes
import com.rennovel.blink.android.R

@Keep
enum class LegacyAnimationType(
    @StringRes val stringId: Int,
) {
    /**
     * None uses the general "none" string rather than a caption-specific one.
     */
    None(R.string.general_none),
    Fade(R.string.caption_settings_style_animation_fade),
    Pop(R.string.caption_settings_style_animation_pop),
    ZoomIn(R.string.caption_settings_style_animation_zoom_in),
    ZoomOut(R.string.caption_settings_style_animation_zoom_out),
    SlideLeft(R.string.caption_settings_style_animation_slide_left),
    SlideRight(R.string.caption_settings_style_animation_slide_right),
    SlideUp(R.string.caption_settings_style_animation_slide_up),
    SlideDown(R.string.caption_settings_style_animation_slide_down),
}
