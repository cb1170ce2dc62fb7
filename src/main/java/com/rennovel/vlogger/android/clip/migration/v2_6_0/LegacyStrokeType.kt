/*
 * Legacy stroke placements; @Keep stops shrinking from removing or renaming them.
 */
package com.rennovel.vlogger.android.clip.migration.v2_6_0

import androidx.annotation.Keep

@Keep
enum class LegacyStrokeType {
    Inside,
    Outside,
}
