package com.rennovel.foundation.util

import android.content.Context
import android.content.pm.ApplicationInfo
import android.util.Log
import com.tencent.mmkv.MMKV
import unnamed.MmkvStorage
import unnamed.df6
import androidx.startup.Initializer

class PreferencesInitializer : Initializer<Unit> {
    override fun create(context: Context) {
        // MMKV files are kept in an mmkv folder under the app's files directory.
        val rootDir = context.filesDir.absolutePath + "/mmkv"
        val logLevel = df6.LevelInfo
        // Process mode checking is only enabled for debuggable builds
        if ((context.applicationInfo.flags and ApplicationInfo.FLAG_DEBUGGABLE) == 0) {
            synchronized(MMKV.d) {
                MMKV.f = false
            }
            Log.i("MMKV", "Disable checkProcessMode()")
        } else {
            synchronized(MMKV.d) {
                MMKV.f = true
            }
            Log.i("MMKV", "Enable checkProcessMode()")
        }
        MMKV.p(rootDir, context.cacheDir.absolutePath, logLevel, false)

        // One-time migration of the old shared preferences into MMKV
        val storedAfterRemoved = MmkvStorage.getStored("com.rennovel.vlogger.shared_pref_migrated", false)
        // The flag is written only after every entry has been copied. If a start is interrupted
        // mid-copy, the whole migration runs again next time.
        if (storedAfterRemoved as Boolean) return
        val sharedPref = context.getSharedPreferences("com.rennovel.sharedpref",
            Context.MODE_PRIVATE) ?: return
        for (entry in sharedPref.all) {
            val key = entry.key
            val value = entry.value
            MmkvStorage.putStored(key, value)
        }
        MmkvStorage.putStored("com.rennovel.vlogger.shared_pref_migrated", true)
    }

    override fun dependencies(): List<Class<out Initializer<*>>> = emptyList()
}
