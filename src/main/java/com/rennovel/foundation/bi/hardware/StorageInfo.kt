/*
 * Collects whether the device has removable storage and, if so, a filesystem path for it, using
 * StorageManager volumes.
 */
package com.rennovel.foundation.bi.hardware

import android.content.Context
import android.os.Build
import android.os.storage.StorageManager
import unnamed.BaseHardwareInfo
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class StorageInfo(
    var hasRemovableStorage: Boolean = false,
    var removableStoragePath: String? = null
): BaseHardwareInfo() {
    override var type: String = "StorageInfo"

    override fun collect(context: Context?) {
        // Without a Context nothing is collected, and both properties keep their current values.
        if (context == null) return
        val storageManager = context.getSystemService(Context.STORAGE_SERVICE) as StorageManager
        hasRemovableStorage = storageManager.storageVolumes.any { it.isRemovable }

        val volumeManager = context.getSystemService(Context.STORAGE_SERVICE) as StorageManager
        var path: String? = null
        // Only the first removable volume is examined: the loop breaks after it whether or not a
        // path was found, so a null directory there leaves the path null.
        for (volume in volumeManager.storageVolumes) {
            if (!volume.isRemovable) continue
            if (Build.VERSION.SDK_INT >= 30) {
                if (volume.directory != null) {
                    path = volume.directory!!.path
                }
            } else {
                // Older releases lack getDirectory(), so getPath() is called reflectively
                try {
                    // A failed reflective call is swallowed, leaving path null.
                    path = volume.javaClass.getMethod("getPath").invoke(volume) as String
                } catch (e: Exception) {
                }
            }
            break
        }
        removableStoragePath = path
    }
}
