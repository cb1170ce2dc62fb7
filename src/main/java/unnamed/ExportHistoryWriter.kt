/*
 * Reads, extends and rewrites one JSON list per shot under the project root. When the file yields
 * no bytes, or parsing gives null, a fresh list is started. The new entry is stamped with the
 * current time and the given duration, then only the last five entries are kept; with five stored
 * entries, adding a sixth drops the oldest. The read and the write build the same path through two
 * different helpers.
 */
package unnamed

import com.rennovel.foundation.log.Log
import com.rennovel.vlogger.android.clip.entity.project.ExportHistory
import java.io.File
import java.util.Calendar

/**
 * Coroutine body that appends an [ExportHistory] entry to the shot's exportHistory.json,
 * keeping only the five most recent entries.
 */
fun exportHistoryWriter(state: ShotExportState, duration: Long): suspend WorkScope.() -> Unit = {
    val shotPath = state.shotPath
    val path = FileHelpers.resolvePath(ProjectDirs.root().resolve(shotPath), "exportHistory.json", "getAbsolutePath(...)")
    val bytes = FileIo.readBytesOrNull(File(path))
    val histories: List<Any?>?
    if (bytes != null) {
        val json = String(bytes, Charsets.UTF_8)
        val type = JsonTypes.newParameterizedType(List::class.java, ExportHistory::class.java)
        // The element type is ExportHistory, so parsed entries come back as that class; a null
        // result is treated like a missing file.
        histories = JsonCodec.fromJson(json, type) as List<Any?>?
    } else {
        histories = null
    }
    val updated: MutableList<Any?> = histories?.toMutableList() ?: ArrayList()
    updated.add(ExportHistory(Calendar.getInstance().timeInMillis, duration))
    val latest = updated.takeLast(5)
    val absolutePath = ProjectDirs.root().resolve(state.shotPath).resolve("exportHistory.json").absolutePath
    val serialized = JsonCodec.toJson(List::class.java, latest)
    if (serialized != null) {
        // The file is written only when serialization returns non-null; otherwise the history
        // stays as it was.
        val file = File(absolutePath)
        val parentFile = file.parentFile
        // A failed mkdirs is only logged. writeText still runs and throws if the directory does
        // not exist.
        if (parentFile != null && !parentFile.exists() && !parentFile.mkdirs()) {
            AppLog.errorFormat(Log.Tag.Project, "create directories %s failed", file.parentFile?.absolutePath)
        }
        file.writeText(serialized)
    }
}
