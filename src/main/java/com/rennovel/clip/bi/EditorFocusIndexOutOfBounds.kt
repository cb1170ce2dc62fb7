/*
 * An event carrying an index, a size and an edit-mode flag, whose equality and text form cover
 * only those three values and not the inherited fields.
 */
package com.rennovel.clip.bi

import unnamed.BaseEvent
import unnamed.CodegenOutlines
import unnamed.StringOutlines
import unnamed.v76

@v76(generateAdapter = true)
class EditorFocusIndexOutOfBounds(
    val index: Int,
    val size: Int,
    val inEditMode: Boolean
) : BaseEvent() {

    /**
     * Computed once at construction from the inherited type and deviceId, so later changes to
     * either do not update it; the JSON adapter overwrites it only when "id" is present.
     */
    override var id: String = type + "-" + deviceId

    override fun equals(other: Any?): Boolean {
        if (this === other) {
            return true
        }
        if (other !is EditorFocusIndexOutOfBounds) {
            return false
        }
        return this.index == other.index && this.size == other.size && this.inEditMode == other.inEditMode
    }

    override fun hashCode(): Int {
        return this.inEditMode.hashCode() + CodegenOutlines.hashStep(this.size, this.index.hashCode() * 31, 31)
    }

    override fun toString(): String {
        val builder = StringBuilder("EditorFocusIndexOutOfBounds(index=")
        builder.append(this.index)
        builder.append(", size=")
        builder.append(this.size)
        builder.append(", inEditMode=")
        return StringOutlines.finish(builder, this.inEditMode, ")")
    }
}
