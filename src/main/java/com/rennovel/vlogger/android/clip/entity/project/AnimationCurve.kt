/*
 * Lists the easing curve choices that an animation transform can carry.
 */
package com.rennovel.vlogger.android.clip.entity.project

import androidx.annotation.Keep

@Keep
enum class AnimationCurve {
    None,
    Linear,
    EaseInOut,
}
