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

/**
 * Singleton; the first access creates the diagnostics directory and registers this object with
 * NetworkMonitor.
 */
object DiagnosticsLogger : NetworkListener() {

    @JvmField
    val diagnosticsDirLazy: Lazy<File> = lazy(DiagnosticsDirInitializer.INSTANCE)
    @JvmField
    val TAG: Log.Tag = Log.Tag.Diagnostic
    @JvmField
    val dateFormat = SimpleDateFormat("yyyy-MM-dd", Locale.ROOT)
    @JvmField
    val diagnosticsFolder = File(appStorageDir(), "diagnostics")
    @JvmField
    val grantedPermissions = UserGrantedPermissions()

    init {
        // Forces the lazy directory. mkdirs also creates missing parents, and its result is not
        // checked.
        if (!diagnosticsDirLazy.value.exists()) {
            diagnosticsDirLazy.value.mkdirs()
        }
        NetworkMonitor.instance.addListener(this)
    }

    @JvmField
    val emptyService: Lazy<AppService> = injectLazy(AppService::class.java)

    @JvmStatic
    fun stashLogs() {
        val ring = LogBuffer.instance.ring
        val start = ring.position.get()
        val lines = ArrayList<String>()
        val entries = ring.entries
        // Walk the ring buffer starting at its current write position.
        for (i in entries.indices) {
            // The mask keeps the index in 0..1023. For example, start 1000 and i 30 give 1030 and
            // 0x3ff = 6, so reading wraps to the front.
            val entry = entries[(i + start) and 0x3ff]
            // Slots whose timestamp is not positive count as never written and are skipped.
            if (entry.timestamp > 0) {
                try {
                    lines.add(entry.toString())
                } catch (e: Exception) {
                    // entries that fail to format are skipped
                }
            }
        }
        // The stamp has one-second resolution, so two stashes in the same second use the same file
        // name.
        val stamp = SimpleDateFormat("yyyy_MM_dd-HH_mm_ss", Locale.US).format(Clocks.current.now())
        val file = File(LogbackFileLogger.logDir, "log.stash.$stamp.txt")
        // Any I/O failure is swallowed, so a stash can end without a file or with a partial one.
        runCatching {
            file.createNewFile()
            bufferSink(openSink(file)).use { sink ->
                for (line in lines) {
                    sink.writeText(line)
                    sink.writeText("\n")
                }
            }
        }
    }

    @JvmStatic
    fun setPermission(permission: UserPermission, granted: Boolean) {
        val permissions = grantedPermissions
        if (granted) {
            permissions.granted.add(permission)
            permissions.denied.remove(permission)
        } else {
            permissions.granted.add(permission)
            permissions.denied.remove(permission)
        }
    }

    @JvmStatic
    fun uploadDiagnostic(file: File) {
        val userId = AppInfo.userId
        // Uploads without a user id go under "unknown".
        val owner = userId ?: "unknown"
        val rawValue = ServerEnvironment.active.rawValue
        val key = UploadConfig.basePath + "/diagnostics/" + rawValue + "/" + owner + "/" + file.name
        val task = UploadTask(key, file)
        launchWithDefaults(UploadQueue.scope, null, null, UploadTaskJob(task, null), 3)
    }

    override fun onStateChanged(oldState: Int, newState: Int) {}
}
