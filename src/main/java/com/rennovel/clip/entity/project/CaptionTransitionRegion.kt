/*
 * Three region levels, Page, Line and Word, preserved by @Keep.
 */
package com.rennovel.clip.entity.project

import androidx.annotation.Keep

@Keep
enum class CaptionTransitionRegion {
    Page,
    Line,
    Word,
}
