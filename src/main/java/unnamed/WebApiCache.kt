package unnamed

import com.rennovel.foundation.log.Log

import java.io.File
import okhttp3.HttpUrl

object WebApiCache {
    val logTag = Log.Tag.NetworkCache

    /**
     * Created on first use of the object if it is absent.
     */
    val cacheDir = File(StorageFolders.cacheFolder, "webapi").apply { if (!exists()) mkdirs() }

    /** Return a file named [name] inside a freshly recreated folder for the given entry */
    fun getCacheFile(entry: HttpUrl, name: String): File {
        val parent = File(cacheDir, buildCachePath(entry))
        // Deleting first means the returned file's folder never holds earlier files for this
        // entry.
        if (parent.exists()) parent.deleteRecursively()
        parent.mkdirs()
        return File(parent, name)
    }

    /** Return a folder path built from the entry's path followed by the value of each of its variations */
    fun buildCachePath(entry: HttpUrl): String {
        val path = entry.encodedPath
        val variations = (0 until entry.querySize).flatMap { listOf(entry.queryParameterName(it), entry.queryParameterValue(it)) }
        var cachePath = ""
        // Variations are read as key/value pairs and only the values are appended; a trailing odd
        // element is ignored. Example: path "a", ["lang","en","size","2"] gives "a/en/2".
        repeat(variations?.let { it.size / 2 } ?: 0) { cachePath = "$cachePath/${variations!![it * 2 + 1]}" }
        return path + cachePath
    }
}
