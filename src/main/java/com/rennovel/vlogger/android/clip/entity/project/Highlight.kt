package com.rennovel.vlogger.android.clip.entity.project

import unnamed.iq5

/**
 * Both lists default to empty, so either key may be absent from the JSON.
 */
@iq5(generateAdapter = true)
data class Highlight(
    val highlightedPhrases: List<Long> = emptyList(),
    val autoHighlightedPhrases: List<Long> = emptyList(),
)
