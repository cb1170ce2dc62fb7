/*
 * Singleton for diagnostics. It copies the in-memory log ring into a timestamped file, keeps a
 * record of which user permissions were granted or denied, and queues diagnostic files for upload
 * as S3UploadTask jobs on MediaFileWorker. Its init block creates the diagnostics folder and
 * registers the object as a network listener, so both happen once, on first access. Network state
 * changes are received but have no effect.
 */
package unnamed

import com.rennovel.base.bi.UserGrantedPermissions
import com.rennovel.base.bi.UserPermission
import com.rennovel.base.util.log.LogbackFileLogger
import com.rennovel.foundation.log.Log
import java.io.File
import java.text.SimpleDateFormat
import java.util.ArrayList
import java.util.Locale
import kotlin.Lazy
import kotlin.io.use
import kotlinx.coroutines.launch
import okio.buffer
import okio.sink
import org.koin.java.KoinJavaComponent

object DiagnosticsLogger : NetworkListener() {

    @JvmField
    val diagnosticsDirLazy: Lazy<File> = lazy { File(StorageFolders.internalFolder, "diagnostics") }
    @JvmField
    val LOG_TAG: Log.Tag = Log.Tag.Diagnostic
    @JvmField
    val dateFormat = SimpleDateFormat("yyyy-MM-dd", Locale.ROOT)
    @JvmField
    val diagnosticsFolder = File(StorageFolders.internalFolder, "diagnostics")
    /**
     * updatePermission keeps each permission it handles in exactly one of the granted and denied
     * sets.
     */
    @JvmField
    val grantedPermissions = UserGrantedPermissions()

    init {
        if (!diagnosticsDirLazy.value.exists()) {
            diagnosticsDirLazy.value.mkdirs()
        }
        NetworkMonitor.instance.addListener(this)
    }

    @JvmField
    val lazyService: Lazy<TeleprompterLauncher?> = KoinJavaComponent.injectOrNull(TeleprompterLauncher::class.java)

    @JvmStatic
    fun stashLogs() {
        val ring = LogBuffer.instance.ring
        val start = ring.position.get()
        val lines = ArrayList<String>()
        val entries = ring.entries
        // Walk the ring buffer starting at its current write position.
        for (i in entries.indices) {
            // Masking with 0x3ff wraps the index modulo 1024. With start 1020, i = 5 reads slot
            // 1025 and 0x3ff, which is slot 1.
            val entry = entries[(i + start) and 0x3ff]
            // Slots with a timestamp of 0 or less count as never written and are left out.
            if (entry.timestamp > 0) {
                try {
                    lines.add(entry.toString())
                } catch (e: Exception) {
                    // entries that fail to format are skipped
                }
            }
        }
        // The name is precise to the second. Two stashes in the same second share a file:
        // createNewFile returns false and the okio sink truncates and rewrites it.
        val stamp = SimpleDateFormat("yyyy_MM_dd-HH_mm_ss", Locale.US).format(DateTimeUtils.clock.now())
        val file = File(LogbackFileLogger.logDir, "log.stash.$stamp.txt")
        // runCatching swallows any I/O failure, so a stash that cannot be written produces no file
        // and no error.
        runCatching {
            file.createNewFile()
            file.sink().buffer().use { sink ->
                for (line in lines) {
                    sink.writeUtf8(line)
                    sink.writeUtf8("\n")
                }
            }
        }
    }

    @JvmStatic
    fun updatePermission(permission: UserPermission, granted: Boolean) {
        val permissions = grantedPermissions
        // Adding to one set removes the permission from the other, so after calls with opposite
        // flags only the latest call's state remains.
        if (granted) {
            permissions.grantedPermissions.add(permission)
            permissions.deniedPermissions.remove(permission)
        } else {
            permissions.deniedPermissions.add(permission)
            permissions.grantedPermissions.remove(permission)
        }
    }

    @JvmStatic
    fun uploadDiagnostic(file: File) {
        val userId = IntelligenceAnalytics.userId
        // Without a user id, the upload is filed under "unknown".
        val owner = userId ?: "unknown"
        val rawValue = NetworkConfig.environment.rawValue
        // For environment rawValue prod, user 42 and file a.zip, the key is
        // client_uploaded_logs/diagnostics/prod/42/a.zip.
        val key = "client_uploaded_logs/diagnostics/" + rawValue + "/" + owner + "/" + file.name
        val task = S3UploadTask("example-client-logs", key, file, TaskType.Upload, null)
        // The upload runs on MediaFileWorker's scope; this method returns without waiting for it.
        MediaFileWorker.scope.launch { MediaFileWorker.process(task) }
    }

    override fun onStateChanged(oldState: Int, newState: Int) {}
}
