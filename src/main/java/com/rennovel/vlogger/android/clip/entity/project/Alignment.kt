/*
 * Text alignment choices: left, center, right or justified.
 */
package com.rennovel.vlogger.android.clip.entity.project

import androidx.annotation.Keep

@Keep
enum class Alignment {
    Left,
    Center,
    Right,
    Justified,
}
