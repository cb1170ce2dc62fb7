/*
 * Holds one script entry: its ids, title, text body and list of dialogs. Every property starts
 * empty, so an instance is usable without any input.
 */
package com.rennovel.base.orm.model

import com.rennovel.base.script.ScriptDialog
import com.rennovel.foundation.log.Log.Tag
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
class ScriptItem {
    companion object {
        private val LOG_TAG = Tag.Ads
    }

    var pid: String = ""
    var title: String = ""
    var content: String = ""
    var dialogs: List<ScriptDialog> = ArrayList()
    var shotId: String = ""

    /**
     * Prints pid, title and each dialog's brief form, one per line. content and shotId are not
     * shown.
     */
    override fun toString(): String {
        return "id='" + pid + '\'' +
                "\ntitle='" + title + '\'' +
                "\n--------\n" +
                dialogs.joinToString("\n") { it.toBriefString() }
    }

    /**
     * Equality, and hashCode below, compare only pid, title, content and dialogs, so two items
     * that differ just in shotId are equal.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is ScriptItem) return false
        if (pid != other.pid) return false
        if (title != other.title) return false
        if (content != other.content) return false
        if (dialogs != other.dialogs) return false
        return true
    }

    override fun hashCode(): Int {
        var result = pid.hashCode()
        result = 31 * result + title.hashCode()
        result = 31 * result + content.hashCode()
        result = 31 * result + dialogs.hashCode()
        return result
    }
}
