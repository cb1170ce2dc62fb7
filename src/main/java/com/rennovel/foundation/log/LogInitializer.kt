package com.rennovel.foundation.log

import android.content.Context
import androidx.annotation.Keep
import com.rennovel.foundation.util.DebugUtilInitializer
import unnamed.GlobalSettingsHelper
import androidx.startup.Initializer
import unnamed.LogSettings

@Keep
internal class LogInitializer : Initializer<Unit> {

    override fun create(context: Context) {
        LogSettings.setLogLevel(
            GlobalSettingsHelper.getGlobalSetting<Int>(
                if (GlobalSettingsHelper.debugEnabled) android.util.Log.DEBUG else android.util.Log.INFO,
                "com.rennovel.loglevel"
            )
        )
        // Setting keys use the prefixed lowercased name: Ads reads com.rennovel.logtag.vb_ads. A
        // missing setting means the tag stays enabled.
        Log.Tag.values().forEach { tag ->
            GlobalSettingsHelper.getGlobalSetting<Boolean>(
                true,
                "com.rennovel.logtag.${tag.string.lowercase()}"
            ).let {
                // A disabled tag clears its bit in the tag mask
                if (!it) {
                    // Only clears bits, so an enabled tag keeps whatever bit the mask already
                    // holds.
                    LogSettings.logTagMask =
                        LogSettings.logTagMask and (1L shl tag.ordinal).inv()
                }
            }
        }
    }

    override fun dependencies(): List<Class<out Initializer<*>>> {
        return listOf(DebugUtilInitializer::class.java)
    }
}
