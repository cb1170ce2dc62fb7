/*
 * Event carrying an error message and a focus flag on top of BaseEvent, serialized by a
 * Moshi-generated adapter.
 */
package com.rennovel.vlogger.android.bi

import unnamed.BaseEvent
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
class EditorItemFocusFailed(
    val errorMessage: String,
    val currentIsFocus: Boolean
) : BaseEvent() {
    /**
     * Equality and hash use only errorMessage and currentIsFocus, so events that differ only in
     * inherited fields compare equal.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is EditorItemFocusFailed) return false

        if (currentIsFocus != other.currentIsFocus) return false
        if (errorMessage != other.errorMessage) return false

        return true
    }

    override fun hashCode(): Int {
        var result = currentIsFocus.hashCode()
        result = 31 * result + errorMessage.hashCode()
        return result
    }

    override fun toString(): String {
        return "EditorItemFocusFailed(currentIsFocus=$currentIsFocus, errorMessage=$errorMessage)"
    }
    /**
     * Built once at initialization from type and deviceId as they are at that moment; later
     * changes to either do not update it.
     */
    override var id: String = "$type-$deviceId"
}
