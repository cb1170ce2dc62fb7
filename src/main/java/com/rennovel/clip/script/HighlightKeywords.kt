/*
 * Wraps the keyword list that HighlightKeywordsJsonAdapter reads and writes.
 */
package com.rennovel.clip.script

import unnamed.JsonClass

@JsonClass(
    generateAdapter = true,
)
data class HighlightKeywords(
    val keywords: List<String>,
)
