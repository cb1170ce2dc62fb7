/*
 * Runs at app startup, after the VSCore initializer. It points the native render engine at the
 * app's internal storage folder, using that path as both the assets root and the log cache root.
 * It then starts native logging at DEBUG level when debug is enabled and at INFO otherwise.
 */
package com.rennovel.render

import android.content.Context
import com.rennovel.foundation.VSCore
import unnamed.GlobalSettingsHelper
import androidx.startup.Initializer
import unnamed.LogLevel
import unnamed.StorageFolders

class AugmentorRenderInitializer : Initializer<Unit> {
    override fun create(context: Context) {
        val internalPath: String = StorageFolders.internalFolder.absolutePath
        // Both calls take no engine handle, so they work before any render engine is created.
        RenderNativeBridge.nativeSetAssetsPath(internalPath)
        if (GlobalSettingsHelper.debugEnabled) {
            RenderNativeBridge.nativeInitLogger(internalPath, LogLevel.DEBUG.value)
        } else {
            RenderNativeBridge.nativeInitLogger(internalPath, LogLevel.INFO.value)
        }
    }

    override fun dependencies(): List<Class<out Initializer<*>>> {
        return listOf(VSCore::class.java)
    }
}
