/*
 * Region choices for active highlighting, stored as ActiveText's mode field.
 */
package com.rennovel.vlogger.android.clip.entity.project

import androidx.annotation.Keep

@Keep
enum class ActiveWordRegion {
    CurrentWord,
    CurrentLine,
    CurrentAndPassedWord,
    None,
}
