/*
 * Blur levels, each carrying an integer strength from 0 (Off) up to 25.
 */
package com.rennovel.filter.virtualbackground

import androidx.annotation.Keep

/**
 * @Description:  背景虚化的虚化程度
 */
@Keep
enum class BackgroundBlurStrength(val strength: Int) {
    Off(0), Subtle(8), Moderate(15), Intense(25)
}
