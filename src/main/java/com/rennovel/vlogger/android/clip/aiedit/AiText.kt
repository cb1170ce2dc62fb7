/*
 * A text string plus a phrase list that defaults to empty, for Moshi.
 */
package com.rennovel.vlogger.android.clip.aiedit

import com.squareup.moshi.JsonClass
import unnamed.AiPhraseText

@JsonClass(generateAdapter = true)
data class AiText(
    val phraseTextList: List<AiPhraseText> = emptyList(),
    val text: String,
)
