/*
 * Groups a display string with its ordered Phrase list and its own pts and duration.
 */
package com.rennovel.vlogger.android.clip.entity.asr

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class Sentence(
	val displayText: String,
	val phrases: List<Phrase>,
	val pts: Long,
	val duration: Long,
)
