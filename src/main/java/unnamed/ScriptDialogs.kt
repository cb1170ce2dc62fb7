package unnamed

import com.rennovel.base.script.ScriptDialog

/** The whole script text as one dialog of the host: its first to its last character. */
fun ScriptDialog.Companion.fromContent(content: String): ScriptDialog = ScriptDialog().apply {
    startIndex = 0
    endIndex = content.length - 1
}
