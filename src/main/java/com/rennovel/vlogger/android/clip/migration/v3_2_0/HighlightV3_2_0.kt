/*
 * Holds only the two phrase lists, each defaulting to empty when absent from JSON.
 */
package com.rennovel.vlogger.android.clip.migration.v3_2_0

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class HighlightV3_2_0(
    val highlightedPhrases: List<Long> = emptyList(),
    val autoHighlightedPhrases: List<Long> = emptyList()
)
