package unnamed

import android.content.Context
import android.provider.Settings
import java.lang.ref.WeakReference

/**
 * Reads developer overrides from the device's global settings (`adb shell settings put global
 * <key> <value>`); each read returns the given default when the key is unset or no context is
 * known yet.
 */
object GlobalSettingsHelper {
    @JvmField
    var contextRef: WeakReference<Context>? = null

    @JvmField
    var debugEnabled: Boolean = false

    @JvmField
    var hasError: Boolean = false

    var debuggable: Boolean? = null
        set(value) {
            field = value
            debugEnabled = value == true
        }

    /**
     * The value is read as the default's type: Boolean (0 or 1), Int, Long, Float or String.
     */
    @JvmStatic
    fun readValue(defaultValue: Any?, key: String): Any? {
        val resolver = contextRef?.get()?.contentResolver ?: return defaultValue
        return when (defaultValue) {
            is Boolean -> Settings.Global.getInt(resolver, key, if (defaultValue) 1 else 0) != 0
            is Int -> Settings.Global.getInt(resolver, key, defaultValue)
            is Long -> Settings.Global.getLong(resolver, key, defaultValue)
            is Float -> Settings.Global.getFloat(resolver, key, defaultValue)
            else -> Settings.Global.getString(resolver, key) ?: defaultValue
        }
    }

    @JvmStatic
    fun getValue(defaultValue: Any, key: String): Any = readValue(defaultValue, key) ?: defaultValue

    @Suppress("UNCHECKED_CAST")
    @JvmStatic
    fun <T> getGlobalSetting(defaultValue: T, key: String): T = readValue(defaultValue, key) as T

    @JvmStatic
    fun isGlobalFlagEnabled(name: String): Boolean = readValue(false, name) as Boolean
}
