/*
 * Startup hook that stores a weak context reference and the debuggable flag in
 * GlobalSettingsHelper.
 */
package com.rennovel.foundation.util

import android.content.Context
import java.lang.ref.WeakReference
import unnamed.GlobalSettingsHelper
import androidx.startup.Initializer

class DebugUtilInitializer : Initializer<Unit> {
    override fun create(context: Context) {
        GlobalSettingsHelper.contextRef = WeakReference(context)
        // The result is cast to nullable Boolean, so a null read stays null.
        GlobalSettingsHelper.debuggable =
            GlobalSettingsHelper.readValue(false, "com.rennovel.debuggable") as Boolean?
    }

    override fun dependencies(): List<Class<out Initializer<*>>> = emptyList()
}
