/*
 * Holds the values of one camera session as an event, with a default for every constructor
 * argument, and asks Moshi to generate its JSON adapter. equals, hashCode and toString are written
 * out by hand over the six constructor properties.
 */
package com.rennovel.capture.bi

import unnamed.BaseEvent
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
class CameraSession(
    var sessionId: String = "",
    var duration: Long = 0L,
    var scriptEmpty: Boolean = true,
    var projectCreateSource: String = "custom",
    var teleprompterMode: String = "voice_sync",
    var scriptLanguage: String = "en",
) : BaseEvent() {

    /**
     * Stamped with the wall-clock time in milliseconds when the object is built. equals, hashCode
     * and toString all leave it out, so two sessions built at different times with the same six
     * values are equal.
     */
    var createdTime: Long = System.currentTimeMillis()

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is CameraSession) return false
        if (sessionId != other.sessionId) return false
        if (duration != other.duration) return false
        if (scriptEmpty != other.scriptEmpty) return false
        if (projectCreateSource != other.projectCreateSource) return false
        if (teleprompterMode != other.teleprompterMode) return false
        if (scriptLanguage != other.scriptLanguage) return false
        return true
    }

    /**
     * Folds the same six properties that equals compares, multiplying by 31 at each step, so equal
     * sessions get equal hashes.
     */
    override fun hashCode(): Int {
        var acc = sessionId.hashCode()
        acc = 31 * acc + duration.hashCode()
        acc = 31 * acc + scriptEmpty.hashCode()
        acc = 31 * acc + projectCreateSource.hashCode()
        acc = 31 * acc + teleprompterMode.hashCode()
        acc = 31 * acc + scriptLanguage.hashCode()
        return acc
    }

    override fun toString(): String {
        return buildString {
            append("CameraSession(")
            append("sessionId=")
            append(sessionId)
            append(", duration=")
            append(duration)
            append(", scriptEmpty=")
            append(scriptEmpty)
            append(", projectCreateSource=")
            append(projectCreateSource)
            append(", teleprompterMode=")
            append(teleprompterMode)
            append(", scriptLanguage=")
            append(scriptLanguage)
            append(")")
        }
    }
}
