/*
 * Runs core setup once its dependencies have finished: device serial, app config, storage folders,
 * then network config, all inside one lock.
 */
package com.rennovel.foundation

import android.content.Context
import androidx.startup.Initializer
import com.rennovel.foundation.log.LogInitializer
import com.rennovel.foundation.util.DeviceNameManagerInitializer
import unnamed.AppConfig
import unnamed.DevicePerformanceChecker
import unnamed.NetworkConfig
import unnamed.StorageFolders

class VSCore: Initializer<Unit> {
    override fun create(context: Context) {
        synchronized(lock) {
            DevicePerformanceChecker.initDeviceSerial(context)
            AppConfig.initialize(context)
            StorageFolders.initFolders(context)
            NetworkConfig.initialize(context)
        }
    }

    override fun dependencies(): List<Class<out Initializer<*>>> {
        return listOf(SystemEventsObserverInitializer::class.java, DeviceNameManagerInitializer::class.java, LogInitializer::class.java)
    }

    companion object {
        /**
         * Exposed as a static Java field; code that synchronizes on it waits until all four setup
         * calls in create have returned.
         */
        @JvmField
        val lock = Any()
    }
}
