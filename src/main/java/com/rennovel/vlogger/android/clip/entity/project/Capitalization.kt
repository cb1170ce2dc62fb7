/*
 * Lists four capitalization modes; @Keep retains them under code shrinking.
 */
package com.rennovel.vlogger.android.clip.entity.project

import androidx.annotation.Keep

@Keep
enum class Capitalization {
    None,

    UpperCase,

    LowerCase,

    Capitalized
}
