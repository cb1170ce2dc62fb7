/*
 * Holds highlight settings in their pre-3.2.0 JSON shape; both phrase lists default to empty when
 * their key is absent.
 */
package com.rennovel.vlogger.android.clip.migration.v3_2_0

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class HighlightBeforeV3_2_0(
    val wordColorEnabled: Boolean,
    val wordColor: String,
    val superSizeEnabled: Boolean,
    val highlightedPhrases: List<Long> = emptyList(),
    val autoHighlightedPhrases: List<Long> = emptyList()
)
