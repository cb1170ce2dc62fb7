/*
 * Handles settings DataStore corruption by logging a warning that names the current process. It
 * then returns MutablePreferences2 built with true. One shared instance lives in the companion.
 */
package unnamed

import android.app.Application
import android.os.Build
import android.os.Process
import android.util.Log

class SettingsCorruptionHandler : Function1<IoFailureException, MutablePreferences2> {
    override fun invoke(ex: IoFailureException): MutablePreferences2 {
        // From API 33 the process name comes directly; from 28 it comes from Application, then
        // from ProcessNameHelper, else it is left empty.
        val processName: String = if (Build.VERSION.SDK_INT >= 33) {
            Process.myProcessName()
        } else {
            (if (Build.VERSION.SDK_INT >= 28) Application.getProcessName() else null)
                ?: ProcessNameHelper.currentProcessName()
                ?: ""
        }
        Log.w("SessionsSettings", "CorruptionException in settings DataStore in $processName.", ex)
        return MutablePreferences2(true)
    }

    companion object {
        @JvmField
        val instance = SettingsCorruptionHandler()
    }
}
