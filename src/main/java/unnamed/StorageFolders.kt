/*
 * Creates the storage directories from a Context and keeps them in shared fields: primary
 * external, first non-null secondary volume as SD card, internal, temp, data and cache.
 * initFolders must run before tempFolder, internalFolder or cacheFolder are read, as their getters
 * use lateinit fields. Setup errors are recorded through BulkUploadState and logged, not thrown.
 */
package unnamed

import android.content.Context
import com.rennovel.foundation.log.Log
import java.io.File

object StorageFolders {
    val logTag = Log.Tag.Util

    var externalFolder: File? = null
    var sdCardFolder: File? = null
    lateinit var _internalFolder: File
    lateinit var _tempFolder: File
    var dataFolder: File? = null
    lateinit var _cacheFolder: File

    fun initFolders(context: Context) {
        try {
            val allFolders = context.getExternalFilesDirs(null)
            // Index 0 is the primary volume and null entries mark unavailable ones, so for entries
            // [primary, null, card] the loop skips the null and sets sdCardFolder to card.
            if (allFolders.size > 1) {
                for (folder in allFolders.slice(1..allFolders.lastIndex)) {
                    if (folder != null) {
                        sdCardFolder = folder
                        folder.mkdirs()
                        break
                    }
                }
            }
            if (allFolders.isNotEmpty()) {
                externalFolder = allFolders[0]
                externalFolder?.mkdirs()
            }

            _internalFolder = context.filesDir
            _internalFolder.mkdirs()
            File(externalFolder, "downloads").mkdirs()

            // Initialize value of tempFolder
            _tempFolder = File(_internalFolder, "temp")
            _tempFolder.mkdirs()

            dataFolder = context.dataDir ?: _internalFolder.parentFile!!
            _cacheFolder = context.cacheDir
            _cacheFolder.mkdirs()

            Logger.i(logTag, "Set internal folder path: %s", _internalFolder)
            Logger.i(logTag, "Set external folder path: %s", externalFolder)
            Logger.i(logTag, "Set temp file folder path: %s", _tempFolder)
            Logger.i(logTag, "Set SD Card folder path: %s", sdCardFolder)
            Logger.i(logTag, "Set cache folder path: %s", _cacheFolder)
        } catch (ex: Exception) {
            // If an exception stops setup partway, fields assigned after the failing step stay
            // unset, and reading an unset lateinit one throws.
            BulkUploadState.addError("FILE_SYSTEM_ERROR: $ex")
            Logger.d(logTag, "Exception thrown when accessing the files dir:$ex")
        }
    }

    /**
     * Checking on every read recreates a folder that was deleted after setup.
     */
    val tempFolder: File
        get() {
            if (!_tempFolder.exists()) {
                _tempFolder.mkdirs()
            }
            return _tempFolder
        }

    val internalFolder: File
        get() {
            if (!_internalFolder.exists()) {
                _internalFolder.mkdirs()
            }
            return _internalFolder
        }

    val cacheFolder: File
        get() {
            if (!_cacheFolder.exists()) {
                _cacheFolder.mkdirs()
            }
            return _cacheFolder
        }
}
