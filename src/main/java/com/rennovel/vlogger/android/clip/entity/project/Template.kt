/*
 * Holds a parentId paired with a TemplateStyle, giving value-based equality, hashing and a
 * readable string built from both fields.
 */
package com.rennovel.vlogger.android.clip.entity.project

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
class Template(
    val parentId: Int,
    val templateStyle: TemplateStyle,
) {
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is Template) return false

        val that = other
        val self = this

        if (self.parentId != that.parentId) return false
        return self.templateStyle == that.templateStyle
    }

    override fun hashCode(): Int {
        var result = parentId.hashCode()
        // For parentId 2 and a style hash h, the result is 31 * 2 + h = 62 + h, wrapping silently
        // on Int overflow.
        result = 31 * result + templateStyle.hashCode()
        return result
    }

    override fun toString(): String {
        return "Template(parentId=$parentId, templateStyle=$templateStyle)"
    }
}
