package com.rennovel.render

import android.content.Context
import com.rennovel.foundation.VSCore
import unnamed.GlobalSettingsHelper
import androidx.startup.Initializer
import unnamed.LogLevel
import unnamed.StorageFolders

class AugmentorRenderInitializer : Initializer<Unit> {
    override fun create(context: Context) {
        // One internal folder serves as both assets root and log cache root; the assets path is
        // set before the logger starts.
        val str: String = StorageFolders.internalFolder.absolutePath
        RenderNativeBridge.nativeSetAssetsPath(str)
        // DEBUG level when the global debug flag is on, otherwise INFO.
        if (GlobalSettingsHelper.debugEnabled) {
            RenderNativeBridge.nativeInitLogger(str, LogLevel.DEBUG.value)
        } else {
            RenderNativeBridge.nativeInitLogger(str, LogLevel.INFO.value)
        }
    }

    /**
     * VSCore is initialized before this initializer runs.
     */
    override fun dependencies(): List<Class<out Initializer<*>>> {
        return listOf(VSCore::class.java)
    }
}
