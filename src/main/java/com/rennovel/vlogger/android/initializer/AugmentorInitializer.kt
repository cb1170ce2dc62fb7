/*
 * Gives the native renderer the internal storage folder as its assets path and starts its native
 * logger there, at DEBUG level in debug mode and INFO otherwise. This runs after VSCore has
 * initialized.
 */
package com.rennovel.vlogger.android.initializer

import android.content.Context
import com.rennovel.foundation.VSCore
import com.rennovel.render.RenderNativeBridge
import unnamed.GlobalSettingsHelper
import androidx.startup.Initializer
import unnamed.LogLevel
import unnamed.StorageFolders

class AugmentorInitializer : Initializer<Unit> {

    override fun create(context: Context) {
        val dirPath = StorageFolders.internalFolder.absolutePath
        RenderNativeBridge.nativeSetAssetsPath(dirPath)
        if(GlobalSettingsHelper.debugEnabled){
            RenderNativeBridge.nativeInitLogger(dirPath, LogLevel.DEBUG.value)
        }else{
            RenderNativeBridge.nativeInitLogger(dirPath, LogLevel.INFO.value)
        }

    }

    override fun dependencies(): List<Class<out Initializer<*>>> {
        return listOf(VSCore::class.java)
    }
}
