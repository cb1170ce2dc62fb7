/*
 * An event carrying a focus index and a caption count. equals and hashCode depend on these two
 * values only, not on the inherited event fields.
 */
package com.rennovel.vlogger.android.bi

import unnamed.BaseEvent
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
class EditorFocusFailed(
    val initIndex: Int,
    val captionsLength: Int
) : BaseEvent() {
    /**
     * Computed once at construction from type and deviceId. Later assignments, such as the adapter
     * setting deviceId, do not update it.
     */
    override var id: String = type + "-" + deviceId

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is EditorFocusFailed) return false

        if (initIndex != other.initIndex) return false
        if (captionsLength != other.captionsLength) return false

        return true
    }

    /**
     * For example, initIndex 2 and captionsLength 5 hash to 31*2+5 = 67.
     */
    override fun hashCode(): Int {
        var result = initIndex
        result = 31 * result + captionsLength
        return result
    }

    override fun toString(): String {
        return "EditorFocusFailed(" +
            "initIndex=$initIndex, " +
            "captionsLength=$captionsLength" +
            ")"
    }
}
