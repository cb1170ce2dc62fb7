/*
 * Four capitalization choices; @Keep stops shrinking from removing or renaming them.
 */
package com.rennovel.clip.entity.project

import androidx.annotation.Keep

@Keep
enum class Capitalization {
    None,
    UpperCase,
    LowerCase,
    Capitalized
}
