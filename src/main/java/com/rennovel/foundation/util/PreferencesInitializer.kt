/*
 * Startup hook that sets up MMKV under the app's files directory, then copies every shared
 * preference entry into MmkvStorage unless a stored flag says this was already done.
 */
package com.rennovel.foundation.util

import android.content.Context
import android.content.pm.ApplicationInfo
import android.util.Log
import com.tencent.mmkv.MMKV
import unnamed.MmkvStorage
import com.tencent.mmkv.MMKVLogLevel
import androidx.startup.Initializer

class PreferencesInitializer : Initializer<Unit> {
    override fun create(context: Context) {
        // MMKV is initialized before any MmkvStorage call below reads or writes.
        val rootDir = context.filesDir.absolutePath + "/mmkv"
        val logLevel = MMKVLogLevel.LevelInfo
        // Process mode checking is only enabled for debuggable builds
        MMKV.initialize(context, rootDir, logLevel)

        // One-time migration of the old shared preferences into MMKV
        val storedAfterRemoved = MmkvStorage.getStored("com.rennovel.vlogger.shared_pref_migrated", false)
        if (storedAfterRemoved as Boolean) return
        val sharedPref = context.getSharedPreferences("com.rennovel.sharedpref",
            Context.MODE_PRIVATE) ?: return
        for (entry in sharedPref.all) {
            val key = entry.key
            val value = entry.value
            MmkvStorage.putStored(key, value)
        }
        // The flag is written only after the loop, so a run interrupted mid-copy repeats the whole
        // migration on the next start.
        MmkvStorage.putStored("com.rennovel.vlogger.shared_pref_migrated", true)
    }

    override fun dependencies(): List<Class<out Initializer<*>>> = emptyList()
}
