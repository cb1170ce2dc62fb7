/*
 * Reads a ScriptItem from JSON in a file and replaces its dialogs with a single dialog parsed from
 * the item's content.
 */
package unnamed

import com.rennovel.base.orm.model.ScriptItem
import com.rennovel.base.script.ScriptDialog
import java.io.File
import java.io.FileInputStream

class ScriptItemLoader(private val file: File) {

    suspend fun load(): ScriptItem? {
        // A missing file throws here, before any parsing.
        val inputStream = file.inputStream()
        // use closes the stream even if parsing throws, and a null parse result makes load return
        // null.
        return inputStream.use { stream: FileInputStream? ->
            val item = JsonUtils.fromStream(
                stream, ScriptItem::class.java
            )
            item?.let {
                val scriptDialog = ScriptDialog.fromContent(item.content)
                it.dialogs = mutableListOf(scriptDialog)
                it
            }
        }
    }
}
