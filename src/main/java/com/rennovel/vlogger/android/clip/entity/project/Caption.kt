/*
 * Holds a caption's lines plus style, transform and a rotation that defaults to an even value from
 * -12 to 12. It derives its time span and display text from the lines. startPts and endPts are
 * computed once at construction and then stored, so they do not follow later changes to lines
 * unless reassigned. getDisplayText caches the joined text in displayText.
 */
package com.rennovel.vlogger.android.clip.entity.project

import kotlin.random.Random
import com.squareup.moshi.JsonClass
import com.squareup.moshi.Json
import unnamed.KeyframeSet

/**
 * A caption that holds multiple [lines]
 */
@JsonClass(generateAdapter = true)
data class Caption(
    var lines: List<Line>,
    val styleId: Int = -1,
    val transformId: Int = 0,
    val randomRotation: Float = (-6..6).random(Random.Default) * 2.0f,
    @Json(ignore = true) var displayText: String = "",
    @Json(ignore = true) var isDirty: Boolean = false,
    @Json(ignore = true) val animationInfo: KeyframeSet = KeyframeSet()
) {
    /** Start inclusive PTS of this caption, serialized as "pts". */
    var startPts: Long = computeStartPts()

    /** End exclusive PTS of this caption, serialized as "endExclusivePts". */
    var endPts: Long = computeEndPts()

    fun getDisplayText(separator: String, refreshTexts: Boolean): String {
        // An empty cache counts as unbuilt, so a caption whose text really is empty is rebuilt on
        // every call.
        if (!refreshTexts && displayText.isNotEmpty()) {
            return displayText
        }
        rebuildDisplayText(separator)
        return displayText
    }

    fun computeStartPts(): Long = lines.firstOrNull { it.phrases.isNotEmpty() }?.startTime ?: -1L

    fun computeEndPts(): Long {
        val endPts = lines.lastOrNull { it.phrases.isNotEmpty() }?.endTime ?: -1L
        // The end is clamped to the start so the span is never negative; when no line has phrases,
        // both are -1.
        return endPts.coerceAtLeast(computeStartPts())
    }

    fun rebuildDisplayText(separator: String) {
        val displayTextBuffer = mutableListOf<String>()
        for (i in lines.indices) {
            val line = lines[i]
            val text = line.joinText(separator)
            // Empty text is only kept for lines without phrases
            if (text.isNotEmpty() || line.phrases.isEmpty()) {
                displayTextBuffer.add(text)
            }
        }
        displayText = displayTextBuffer.joinToString("\n")
    }
}
