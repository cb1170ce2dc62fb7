/*
 * Kinds of tutorial click; each constant's name becomes TutorialClick's initial type string.
 */
package com.rennovel.base.bi

import androidx.annotation.Keep

@Keep
enum class TutorialClickType {
    Unknown,
    FteTutorialClick,
    FtePopupTutorialClick,
    RegularTutorialClick,
}
