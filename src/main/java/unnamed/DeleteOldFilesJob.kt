/*
 * Deletes, recursively and with one log line each, every diagnostics-folder entry that a
 * RegexFileFilter built from the current time accepts; a null listing deletes nothing.
 */
package unnamed

import kotlin.io.deleteRecursively
import java.util.Date

internal class DeleteOldFilesJob {

    suspend fun run() {
        val diagnosticsDir by DiagnosticsLogger.diagnosticsDirLazy

        val now = Date()

        DiagnosticsLogger.diagnosticsFolder.listFiles(RegexFileFilter(now))?.forEach {
            Logger.info(DiagnosticsLogger.LOG_TAG, "Delete folder %s", it)
            it.deleteRecursively()
        }
    }
}
