/*
 * Holds a caption's lines and style settings, works out its time span from the lines when it is
 * built, and caches a display string built from those lines.
 */
package com.rennovel.clip.entity.project

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass
import unnamed.AnimationInfo

/**
 * randomRotation defaults to an even value from -12 to 12, drawn again each time it is not
 * supplied; the three ignored fields never go to or come from JSON.
 */
@JsonClass(generateAdapter = true)
data class Caption(
    var lines: MutableList<Line>,
    val styleId: Int = -1,
    var transformId: Int = -1,
    val randomRotation: Float = (-6..6).random() * 2f,
    var segmentCaptionId: String? = null,
    @Json(ignore = true) var displayText: String = "",
    @Json(ignore = true) var isDirty: Boolean = false,
    @Json(ignore = true) val animationInfo: AnimationInfo = AnimationInfo()
) {
    /**
     * Set only in init, so later edits to lines leave these unchanged until they are assigned
     * again.
     */
    var pts: Long
    var endExclusivePts: Long

    init {
        pts = computeStartPts()
        endExclusivePts = computeEndPts()
    }

    // Start of the first line that has words, or -1 when there is none
    fun computeStartPts(): Long = lines.firstOrNull { it.words.isNotEmpty() }?.startPts() ?: -1L
    // End of the last line that has words, never before the start
    fun computeEndPts(): Long = (lines.lastOrNull { it.words.isNotEmpty() }?.endPts() ?: -1L).coerceAtLeast(computeStartPts())

    /**
     * Rebuilds only when the cache is empty or force is true, so a new separator needs force.
     */
    fun getDisplayText(separator: String, force: Boolean): String {
        if (displayText.isEmpty() || force) {
            buildDisplayText(separator)
        }
        return displayText
    }

    fun buildDisplayText(separator: String) {
        val strings = mutableListOf<String>()
        lines.forEach { line ->
            val str = line.toText(separator)
            // Lines that have words but render empty are dropped, while wordless lines stay as
            // blank rows; e.g. "a", an empty worded line and a wordless line give "a\n".
            if (str.isEmpty() && line.words.isNotEmpty()) return@forEach
            strings.add(str)
        }

        displayText = strings.joinToString("\n")
    }
}
