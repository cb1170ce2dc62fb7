/*
 * An event recording an index, a size and whether edit mode was on. equals, hashCode and toString
 * use only these three values, not the inherited event fields.
 */
package com.rennovel.vlogger.android.bi

import unnamed.BaseEvent
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
class EditorFocusIndexOutOfBounds(
    val index: Int,
    val size: Int,
    val inEditMode: Boolean
) : BaseEvent() {
    /**
     * Fixed at construction from type and deviceId, so later changes to deviceId leave id
     * unchanged.
     */
    override var id: String = type + "-" + deviceId

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is EditorFocusIndexOutOfBounds) return false

        if (index != other.index) return false
        if (size != other.size) return false
        if (inEditMode != other.inEditMode) return false

        return true
    }

    /**
     * For example, index 3, size 2 and inEditMode true give (3*31+2)*31+1231 = 4176, since true
     * hashes to 1231.
     */
    override fun hashCode(): Int {
        var result = index
        result = 31 * result + size
        result = 31 * result + inEditMode.hashCode()
        return result
    }

    override fun toString(): String {
        return "EditorFocusIndexOutOfBounds(" +
            "index=$index, " +
            "size=$size, " +
            "inEditMode=$inEditMode" +
            ")"
    }
}
