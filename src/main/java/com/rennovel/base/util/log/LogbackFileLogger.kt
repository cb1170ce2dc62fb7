/*
 * Writes log messages through SLF4J loggers looked up by tag, and uploads log files to S3 storage.
 * Constructing an instance sets the shared logDir and archiveDir, and the static archiveLog also
 * uses them. uploadPendingLogs gathers archived files, a copy of the active log and files from the
 * log folder, then queues one S3UploadTask per file on MediaFileWorker's scope. uploadingCount
 * rises for each queued file and falls through each task's callback.
 */
package com.rennovel.base.util.log

import android.content.Context
import android.util.Log
import androidx.annotation.Keep
import com.rennovel.foundation.log.Log.Tag
import java.io.File
import java.io.IOException
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import java.util.concurrent.atomic.AtomicInteger
import kotlinx.coroutines.launch
import org.slf4j.LoggerFactory
import unnamed.BuildConfig
import unnamed.DateTimeUtils
import unnamed.DevicePerformanceChecker
import unnamed.FileUtils
import unnamed.IntelligenceAnalytics
import unnamed.LogSink
import unnamed.MaxAgeFilter
import unnamed.MediaFileWorker
import unnamed.NetworkConfig
import unnamed.S3UploadTask
import unnamed.TaskType

open class LogbackFileLogger(context: Context) : LogSink {
    /**
     * Number of queued uploads whose callback has not yet run; uploadPendingLogs does nothing
     * while it is above zero.
     */
    @JvmField
    val uploadingCount = AtomicInteger()

    /**
     * Every construction overwrites the companion's shared directories. The archive folder is
     * created here so archiveLog can move files into it.
     */
    init {
        logDir = context.filesDir.resolve("logs")
        archiveDir = File(logDir, "archive")

        if (!archiveDir.exists()) {
            archiveDir.mkdirs()
        }
    }

    /**
     * Each write looks up the logger by the tag's string and returns 0 after logging.
     */
    final override fun writeInfo(tag: Tag, msg: String) = LoggerFactory.getLogger(tag.string).info(msg).run { 0 }
    final override fun writeError(tag: Tag, msg: String) = LoggerFactory.getLogger(tag.string).error(msg).run { 0 }
    final override fun writeWarn(tag: Tag, msg: String) = LoggerFactory.getLogger(tag.string).warn(msg).run { 0 }
    final override fun writeDebug(tag: Tag, msg: String) = LoggerFactory.getLogger(tag.string).debug(msg).run { 0 }
    final override fun writeTrace(tag: Tag, msg: String) = LoggerFactory.getLogger(tag.string).trace(msg).run { 0 }

    fun uploadPendingLogs() {
        val remaining = uploadingCount.get()
        if (remaining > 0) {
            Log.w(TAG, "Active uploading still in process. Remaining $remaining")
            return
        }

        val filesToUpload = mutableListOf<File>()
        val archives = archiveDir.listFiles()
        if (!archives.isNullOrEmpty()) {
            filesToUpload.addAll(archives)
        }

        @Suppress("LocalVariableName")
        val ACTIVE_FILE = File(logDir, "log-latest.txt")
        if (ACTIVE_FILE.length() > 0) {
            // A copy is uploaded instead of the file being written to, so log-latest.txt becomes
            // log-latest_copy.txt. A copy left from before is reused as it is, not refreshed.
            val activeFileCopy = File(logDir, "${ACTIVE_FILE.name.substringBeforeLast('.')}_copy.txt")
            try {
                if (activeFileCopy.exists()) {
                    Log.w(TAG, "The copied file already exist!")
                } else {
                    FileUtils.copy(ACTIVE_FILE, activeFileCopy)
                }
                filesToUpload.add(activeFileCopy)
            } catch (e: IOException) {
                Log.w(TAG, "Failed to copy active log. ${e.message}")
            }
        } else {
            Log.w(TAG, "Active log is empty!")
        }

        // File(logDir, "") names logDir itself, so this lists the log folder through
        // MaxAgeFilter(10).
        val logDirFiles = File(logDir, "").listFiles(MaxAgeFilter(10))
        if (logDirFiles != null) {
            // regex holds today's date formatted yyyy-MM-dd and is matched as a plain substring.
            // Files dated today are uploaded as a copy with _copy appended, and other non-empty
            // files are uploaded in place.
            val regex = SimpleDateFormat("yyyy-MM-dd", Locale.ROOT).format(Date())
            for (logFile in logDirFiles) {
                if (logFile.length() > 0) {
                    if (logFile.name.contains(regex)) {
                        val copiedFile = File(logDir, logFile.name + "_copy")
                        try {
                            FileUtils.copy(logFile, copiedFile)
                            Log.d(TAG, "add task to upload native log file ${logFile.absolutePath} copied file ${copiedFile.absolutePath}")
                            filesToUpload.add(copiedFile)
                        } catch (e: IOException) {
                            Log.w(TAG, "Failed to copy native log. ${e.message}")
                        }
                    } else {
                        filesToUpload.add(logFile)
                    }
                }
            }
        }

        fun buildS3Path(filename: String): String {
            val envName = NetworkConfig.environment.rawValue
            val targetFolder = buildString {
                append("client_uploaded_logs")
                append('/')
                append(envName)
                append('/')
                append(BuildConfig.FLAVOR)
                append('/')
                append(IntelligenceAnalytics.userId)
                append('/')
                append(DevicePerformanceChecker.deviceSerial)
                append('/')
            }
            return "$targetFolder$filename"
        }

        for (uploadFile in filesToUpload) {
            Log.d(TAG, "Uploading log file: ${uploadFile.absolutePath}")
            // Entries that are missing, are folders or are empty are skipped before the count is
            // raised, so they never hold the counter above zero.
            if (!uploadFile.exists() || uploadFile.isDirectory || uploadFile.length() == 0L) {
                continue
            }
            // The count is incremented before the task exists. The lambda passed last decrements
            // it, and a later pass can proceed only after every such lambda has run.
            Log.d(TAG, "Uploading count: " + uploadingCount.incrementAndGet())
            val task = S3UploadTask(
                "example-client-logs",
                buildS3Path(uploadFile.name),
                uploadFile,
                TaskType.Upload,
                { uploadingCount.decrementAndGet() },
            )
            MediaFileWorker.scope.launch {
                MediaFileWorker.process(task)
            }
        }
    }

    companion object {
        private const val TAG = "LogbackFileLogger"

        /**
         * The constructor sets these; reading either before any instance exists throws
         * UninitializedPropertyAccessException.
         */
        lateinit var logDir: File
        lateinit var archiveDir: File

        @Keep
        @JvmStatic
        fun archiveLog(file: File) {
            // Puts a yyyy_MM_dd-HH_mm_ss timestamp from DateTimeUtils.clock directly before the
            // original name with no separator, so log.txt becomes <timestamp>log.txt.
            val archiveFileName = buildString {
                append(SimpleDateFormat("yyyy_MM_dd-HH_mm_ss", Locale.US).format(DateTimeUtils.clock.now()))
                append(file.name)
            }
            val archive = File(archiveDir, archiveFileName)

            // If rename fails, a copy is tried. If the copy throws an IOException the source is
            // kept.
            if (!file.renameTo(archive)) {
                try {
                    FileUtils.copy(file, archive)
                } catch (e: IOException) {
                    Log.w(TAG, "Failed to archive log. ${e.message}")
                    return
                }
            }
            // After a successful rename the source is already gone. After a copy, this removes the
            // source.
            file.delete()
        }
    }
}
