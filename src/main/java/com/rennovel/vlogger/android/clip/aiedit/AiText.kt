package com.rennovel.vlogger.android.clip.aiedit

import com.squareup.moshi.JsonClass

/**
 * Its adapter handles only text, as display_text; phraseTextList is never serialized.
 */
@JsonClass(generateAdapter = true)
data class AiText(
    val phraseTextList: List<String> = emptyList(),
    val text: String,
)
