/*
 * An event carrying an error message and a focus flag, whose equality and hash use only those two
 * values and ignore the inherited fields.
 */
package com.rennovel.clip.bi

import unnamed.BaseEvent
import unnamed.v76

@v76(generateAdapter = true)
class EditorItemFocusFailed(
    val errorMessage: String,
    val currentIsFocus: Boolean
) : BaseEvent() {

    /**
     * Fixed at construction from the inherited type and deviceId, so it does not follow later
     * changes to either of them.
     */
    override var id: String = type + "-" + deviceId

    override fun equals(other: Any?): Boolean {
        if (this === other) {
            return true
        }
        if (other !is EditorItemFocusFailed) {
            return false
        }
        return this.currentIsFocus == other.currentIsFocus && this.errorMessage == other.errorMessage
    }

    override fun hashCode(): Int {
        return this.errorMessage.hashCode() + (this.currentIsFocus.hashCode() * 31)
    }

    override fun toString(): String {
        return "EditorItemFocusFailed(currentIsFocus=" + this.currentIsFocus + ", errorMessage=" + this.errorMessage + ")"
    }
}
