/*
 * Holds two lists of Long values for highlighted and auto-highlighted phrases, each empty by
 * default.
 */
package com.rennovel.vlogger.android.clip.entity.project

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class Highlight(
    val highlightedPhrases: List<Long> = emptyList(),
    val autoHighlightedPhrases: List<Long> = emptyList(),
)
