/*
 * Handles the result of uploading one bulk event file. Success deletes the file, and either
 * outcome decrements BiEventAggregator's pending upload counter. On failure, only an
 * HttpUploadError with status 400 counts as corrupted data. That case is reported, the file is
 * moved into the folder held by deferredUploader, BulkUploadState.hasError is set, and the log
 * level is capped at 3.
 */
package unnamed

import java.io.File

class BulkUploadCallback(val file: File) : UploadCallback<Unit>() {
    override fun onSuccess(response: Unit) {
        if (file.delete()) {
            Logger.logFormatted(BiEventAggregator.kTag, "Delete bulk event file: %s", file.name)
        } else {
            Logger.error(BiEventAggregator.kTag, "Unable to delete: %s", file.name)
        }
        val pending = BiEventAggregator.pendingUploadCount.decrementAndGet()
        Logger.logFormatted(BiEventAggregator.kTag, "Uploading complete. Remaining %d", pending)
    }

    override fun onFailure(error: LocalizedError) {
        val pending = BiEventAggregator.pendingUploadCount.decrementAndGet()
        Logger.logFormatted(BiEventAggregator.kTag, "Uploading failed. Remaining %d", pending)

        if (error !is HttpUploadError) return
        if (error.statusCode != 400) return
        BiEventAggregator.reportError(LogLevel.WARN, BiEventAggregator.kTag, "Corrupted BI bulk data")

        // Move the corrupted file aside; fall back to copy and delete when renaming fails
        val source = file
        val destFolder = BiEventAggregator.deferredUploader.value as File
        if (!source.exists()) {
            Logger.warn(com.rennovel.foundation.log.Log.Tag.Util, "File about to move doesn't exist!")
        } else {
            if (!destFolder.exists()) {
                destFolder.mkdirs()
            }
            val target = File(destFolder, source.name)
            // Clearing the target first lets renameTo or the fallback proceed, since copyTo
            // without overwrite throws when the target exists.
            if (target.exists()) {
                target.delete()
            }
            if (!source.renameTo(target)) {
                source.copyTo(target)
                source.delete()
            }
        }
        BulkUploadState.hasError = true

        // Levels above 3 are lowered to 3, and lower levels are left as they are.
        if (LogSettings.logLevel > 3) {
            LogSettings.setLogLevel(3)
        }
    }
}
