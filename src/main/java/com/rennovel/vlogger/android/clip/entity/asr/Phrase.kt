/*
 * Holds one timed piece of text and its punctuation; its adapter keeps only text, pts, duration
 * and asrPunct, so the mutable fields reset on reload.
 */
package com.rennovel.vlogger.android.clip.entity.asr

import com.squareup.moshi.JsonClass
import unnamed.KeyframeSet

@JsonClass(generateAdapter = true)
data class Phrase(
	val text: String,
	val pts: Long,
	val duration: Long,
	val asrPunct: String = "",
	var active: Boolean = false,
	var highlight: Boolean = false,
	var passed: Boolean = false,
	val animationInfo: KeyframeSet = KeyframeSet(),
	var activeWordProgress: Float = 1f,
	var isTrimmed: Boolean = false,
)
