/*
 * Six sound categories; @Keep stops shrinkers from renaming or removing the constants.
 */
package com.rennovel.vlogger.android.clip.entity.project

import androidx.annotation.Keep

@Keep
enum class SoundType {
    Cartoon, Human, Lifestyle, Nature, Technology, Transition
}
