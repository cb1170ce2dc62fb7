/*
 * Holds one transcript line as a list of phrases and derives its time span and joined text from
 * them.
 */
package com.rennovel.vlogger.android.clip.entity.project

import com.rennovel.vlogger.android.clip.entity.asr.Phrase
import com.squareup.moshi.JsonClass
import unnamed.KeyframeSet

@JsonClass(generateAdapter = true)
data class Line(
    var phrases: List<Phrase>,
    val transformId: Int = 0,
    var active: Boolean = false, // 是否激活
    val animationInfo: KeyframeSet = KeyframeSet()
) {
    val startTime: Long
        get() = phrases.firstOrNull()?.pts ?: -1

    /**
     * The end of the last phrase, raised to startTime if lower; -1 when empty. For example,
     * phrases at 100(+50) and 300(+20) span 100–320.
     */
    val endTime: Long
        get() = phrases.lastOrNull()?.let { it.pts + it.duration }?.coerceAtLeast(startTime) ?: -1

    fun joinText(separator: String): String {
        return phrases.filter { !it.isTrimmed }.joinToString(separator) { it.text }
    }
}
