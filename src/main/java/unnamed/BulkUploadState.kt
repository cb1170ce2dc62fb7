/*
 * Process-wide state for settings and error tracking: holds a weak app context, per-key overrides
 * and a set of recorded error strings. Settings are read from Settings.Global through the context,
 * and a cleared context makes the readers return false or the given default. Recording an error
 * also caps the log level at 3.
 */
package unnamed

import android.content.Context
import android.provider.Settings
import java.lang.ref.WeakReference
import java.util.concurrent.CopyOnWriteArraySet

object BulkUploadState {
    /**
     * lateinit: it must be assigned before either settings reader runs, or access throws
     * UninitializedPropertyAccessException.
     */
    lateinit var context: WeakReference<Context>
    val overrides: HashMap<String, Any?> = HashMap()
    val errors: CopyOnWriteArraySet<String> = CopyOnWriteArraySet()
    var hasError: Boolean = false
    var debugEnabled: Boolean = false

    fun isGlobalFlagEnabled(setting: String): Boolean {
        val appContext = context.get() ?: return false
        return Settings.Global.getInt(
            appContext.contentResolver,
            setting,
            0
        ) == 1
    }

    fun getGlobalSetting(defaultValue: Any?, key: String): Any? {
        val appContext: Context = context.get() ?: return defaultValue
        var value: Any? = defaultValue
        try {
            if (value is Int) {
                val setting = Settings.Global.getInt(appContext.contentResolver, key)
                // A stored 0 counts as unset, so the default is kept.
                if (setting != 0) value = setting
            } else if (value is String) {
                val setting = Settings.Global.getString(appContext.contentResolver, key)
                if (setting != null) value = setting
            } else if (value is Boolean) {
                // Any nonzero stored int reads as true; a missing key keeps the default.
                value = Settings.Global.getInt(appContext.contentResolver, key) != 0
            } else if (value is Float) {
                value = Settings.Global.getFloat(appContext.contentResolver, key)
            }
        } catch (e: Settings.SettingNotFoundException) {
            // A missing setting keeps the given default
        }
        // An override wins even when it is null, but a cleared context returns the default before
        // overrides are consulted.
        return if (overrides.containsKey(key)) overrides[key] else value
    }

    fun addError(error: String) {
        errors.add(error)
        hasError = true
        // For example a level of 5 drops to 3, while levels at or below 3 are kept.
        if (LogSettings.logLevel > 3) {
            LogSettings.setLogLevel(3)
        }
    }
}
