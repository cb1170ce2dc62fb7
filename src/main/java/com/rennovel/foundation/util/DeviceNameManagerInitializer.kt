/*
 * Startup hook that gives DeviceNameCache a weak context reference and returns the cache itself as
 * the initialized component.
 */
package com.rennovel.foundation.util

import android.content.Context
import java.lang.ref.WeakReference
import unnamed.DeviceNameCache
import androidx.startup.Initializer

class DeviceNameManagerInitializer : Initializer<DeviceNameCache> {
    override fun create(context: Context): DeviceNameCache {
        DeviceNameCache.contextRef = WeakReference(context)
        return DeviceNameCache
    }

    /**
     * Listing PreferencesInitializer makes androidx.startup run it first.
     */
    override fun dependencies(): List<Class<out Initializer<*>>> =
        listOf(PreferencesInitializer::class.java)
}
