/*
 * Event record for a hover teleprompter session, serialized by Moshi: session, mode and project
 * are fixed, while counters and flags start at defaults. restartCount sits in the body, so equals,
 * copy and toString ignore it.
 */
package com.rennovel.teleprompter.bi

import com.squareup.moshi.JsonClass
import unnamed.BaseEvent

@JsonClass(generateAdapter = true)
data class HoverTeleprompterSettings(
    val sessionId: String,
    val mode: String,
    val projectId: String,
    var orientation: Int = 0,
    var pauseCount: Int = 0,
    var restartClick: Boolean = false,
    var duration: Int = 0,
    var endPattern: String = "unknown",
    var setMatchStartCount: Int = 0,
    val scrollSpeed: Int? = null,
) : BaseEvent() {
    /** Restarts in the session (the floating teleprompter's restart button). */
    var restartCount: Int = 0
}
