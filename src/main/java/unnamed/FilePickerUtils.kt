/*
 * Copies a picked URI's content into the app cache under file_picker and reports that copy
 * together with an on-disk path resolved for the source. cacheFileFromUri works in three stages.
 * First it resolves a source path from the URI's authority and scheme. Then it copies the URI's
 * stream into the cache, unless a file of that name is already there. Last, when asked, it reads
 * the whole copy into memory. The resolved path is only reported; the copy always reads the URI
 * through the content resolver. Null is returned only when writing the cache copy fails.
 */
package unnamed

import android.app.Activity
import android.content.ContentUris
import android.net.Uri
import android.os.Environment
import android.provider.DocumentsContract
import android.provider.MediaStore
import android.text.TextUtils
import android.util.Log
import java.io.BufferedInputStream
import java.io.BufferedOutputStream
import java.io.File
import java.io.FileInputStream
import java.io.FileNotFoundException
import java.io.FileOutputStream
import java.io.IOException
import java.io.InputStream
import java.io.OutputStream

/**
 * The file picker's copy of a picked content URI into the app cache, which R8 had merged into
 * CommonUtils.
 */
object FilePickerUtils {
    /**
     * The cache name is the picked file's plain name, or the current time in milliseconds when it
     * has none; a later pick with the same name reuses the cached file as it is, without copying.
     */
    @JvmStatic
    fun cacheFileFromUri(activity: Activity, from: Uri, preload: Boolean): vy3? {
        Log.i("FilePickerUtils", "Caching from URI: $from")
        val fileName = CommonUtils.getFileName(activity, from)
        // For example, a picked "clip.mp4" goes to cacheDir/file_picker/clip.mp4, and a name of
        // "../x" is cut to "x" by plainFileName.
        var to =
            activity.cacheDir.absolutePath + "/file_picker/" + (plainFileName(fileName) ?: System.currentTimeMillis().toString())
        az3.a
        val path: String?
        if (DocumentsContract.isDocumentUri(activity, from)) {
            if ("com.android.externalstorage.documents" == from.authority) {
                val docId = DocumentsContract.getDocumentId(from)
                // Only the first two parts are used, so an id like "a:b:c" gives the path part "b"
                // and drops ":c".
                val split = docId.split(":").toTypedArray()
                val type = split[0]
                // "primary:DCIM/a.jpg" becomes the external storage directory plus "/DCIM/a.jpg";
                // "0" is read the same as primary; "raw" ids carry the path itself; any other
                // volume id V becomes "/storage/V/" plus the rest.
                path = if ("primary".equals(type, ignoreCase = true) || "0".equals(type, ignoreCase = true)) {
                    Environment.getExternalStorageDirectory().toString() + "/" + split[1]
                } else if ("raw".equals(type, ignoreCase = true)) {
                    split[1]
                } else if (TextUtils.isEmpty(type)) {
                    null
                } else {
                    "/storage/" + type + "/" + split[1]
                }
            } else if ("com.android.providers.downloads.documents" == from.authority) {
                // A downloads document is looked up by its display name first; when a name is
                // found, the path is taken to be that name inside the public Downloads folder.
                var displayName: String? = null
                val sortOrder: String? = null
                val selection: String? = null
                val selectionArgs: Array<String>? = null
                val columns = arrayOf(MediaStore.Files.FileColumns.DISPLAY_NAME)
                val contentResolver = activity.contentResolver
                contentResolver.query(from, columns, selection, selectionArgs, sortOrder).use { cursor ->
                    if (cursor != null && cursor.moveToFirst()) {
                        val columnIndex = cursor.getColumnIndexOrThrow(MediaStore.Files.FileColumns.DISPLAY_NAME)
                        displayName = cursor.getString(columnIndex)
                    }
                }
                if (displayName == null) {
                    // Without a name, the id is decoded and its "raw:" prefix dropped; a raw id is
                    // used as the path only if on3.w accepts it.
                    val id = DocumentsContract.getDocumentId(from).replace("%3A", ":")
                    val strippedId = if (id.startsWith("raw:")) id.replaceFirst("raw:", "") else id
                    if (id.startsWith("raw:") && on3.w(strippedId)) {
                        path = strippedId
                    } else {
                        // An "msf:123" id keeps "123"; an id that is not a number leaves the path
                        // null.
                        val idAlt = if (strippedId.startsWith("msf:")) strippedId.split(":").toTypedArray()[1] else strippedId
                        val idAlt2: Long? = try {
                            idAlt.toLong()
                        } catch (e: NumberFormatException) {
                            null
                        }
                        var found: String? = null
                        if (idAlt2 != null) {
                            val contentUriPrefixesToTry = arrayOf(
                                "content://downloads/public_downloads",
                                "content://downloads/my_downloads",
                                "content://downloads/all_downloads"
                            )
                            // The three download URIs are tried in this order with the numeric id;
                            // the first non-null answer wins, and an exception from one prefix
                            // moves on to the next.
                            for (contentUriPrefix in contentUriPrefixesToTry) {
                                val contentUri = ContentUris.withAppendedId(
                                    Uri.parse(contentUriPrefix),
                                    idAlt2
                                )
                                try {
                                    found = az3.a(activity, contentUri, null, null)
                                    if (found != null) {
                                        break
                                    }
                                } catch (e: Exception) {
                                }
                            }
                        }
                        path = found
                    }
                } else {
                    path = String.format(
                        "%s/%s/%s", Environment.getExternalStorageDirectory().toString(),
                        Environment.DIRECTORY_DOWNLOADS, displayName
                    )
                }
            } else if ("com.android.providers.media.documents" == from.authority) {
                // "video:42" selects the video collection and the row whose _id is 42; a type
                // other than image, video or audio passes a null collection to az3.a.
                val docId = DocumentsContract.getDocumentId(from)
                val split = docId.split(":").toTypedArray()
                val type = split[0]
                var contentUri: Uri? = null
                when (type) {
                    "image" -> {
                        contentUri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI
                    }
                    "video" -> {
                        contentUri = MediaStore.Video.Media.EXTERNAL_CONTENT_URI
                    }
                    "audio" -> {
                        contentUri = MediaStore.Audio.Media.EXTERNAL_CONTENT_URI
                    }
                }
                val selection = "_id=?"
                val selectionArgs = arrayOf(
                    split[1]
                )
                path = az3.a(activity, contentUri, selection, selectionArgs)
            } else if ("content".equals(from.scheme, ignoreCase = true)) {
                // Content URIs from other document providers are split three ways: the photos
                // authority's last path segment is taken as the path, "media" goes to az3.b, and
                // any other authority goes to az3.a.
                path = if ("com.google.android.apps.photos.content" == from.authority) {
                    from.lastPathSegment
                } else if ("media" == from.authority) {
                    az3.b(activity, from)
                } else {
                    az3.a(activity, from, null, null)
                }
            } else {
                // For any other document URI, its stream is copied straight into cacheDir under
                // its display name, apart from the file_picker copy, and that copy's path is
                // reported; any exception here only logs and leaves the path null.
                path = try {
                    val inputstream = activity.contentResolver.openInputStream(from)
                    if (inputstream == null) {
                        null
                    } else inputstream.use {
                        val cursor = activity.contentResolver.query(from, null, null, null, null)
                        cursor!!.moveToFirst()
                        val nameIndex = cursor.getColumnIndex(MediaStore.Audio.Media.DISPLAY_NAME)
                        val fileName: String?
                        if (nameIndex >= 0) {
                            fileName = plainFileName(cursor.getString(nameIndex))
                        } else {
                            fileName = null
                        }
                        cursor.close()
                        // No display name column or value means nothing is written and the path is
                        // null.
                        if (fileName == null) {
                            null
                        } else {
                            val newFile = File(activity.cacheDir, fileName)
                            val output: OutputStream = FileOutputStream(newFile)
                            output.use {
                                val buffer = ByteArray(1024)
                                var read: Int
                                while (inputstream.read(buffer).also { read = it } > 0) {
                                    output.write(buffer, 0, read)
                                }
                            }
                            inputstream.close()
                            newFile.absolutePath
                        }
                    }
                } catch (ignored: Exception) {
                    Log.w("PathResolver", ignored.toString())
                    null
                }
            }
        } else if ("content".equals(from.scheme, ignoreCase = true)) {
            // Non-document content URIs use the same three-way split as content URIs from other
            // document providers.
            path = if ("com.google.android.apps.photos.content" == from.authority) {
                from.lastPathSegment
            } else if ("media" == from.authority) {
                az3.b(activity, from)
            } else {
                az3.a(activity, from, null, null)
            }
        } else {
            // A file URI reports its own path; any other scheme reports none.
            path = if (!"file".equals(from.scheme, ignoreCase = true)) {
                null
            } else {
                from.path
            }
        }
        val path1 = path

        // File cache
        val file = File(to)
        // The copy is skipped when the cache file exists, so whatever it holds is what gets
        // returned.
        if (!file.exists()) {
            file.parentFile!!.mkdirs()
            var out: FileOutputStream? = null
            try {
                out = FileOutputStream(to)
                try {
                    val bos = BufferedOutputStream(out)
                    val stream: InputStream? = activity.contentResolver.openInputStream(from)
                    val buf = ByteArray(8192)
                    var len: Int
                    while (stream!!.read(buf).also { len = it } >= 0) {
                        bos.write(buf, 0, len)
                    }
                    bos.flush()
                    stream.close()
                } finally {
                    // The sync runs in finally, so the bytes written so far reach the disk even
                    // when reading the source throws.
                    out.fd.sync()
                }
                out.close()
            } catch (e: Exception) {
                // On failure the partial file is deleted and null is returned; if closing also
                // fails, its log repeats the copy's message, not the close's.
                file.delete()
                try {
                    out!!.close()
                } catch (ex: IOException) {
                    Log.e("FilePickerUtils", "Failed to close file streams: ${e.message}", null)
                    return null
                } catch (ex: NullPointerException) {
                    Log.e("FilePickerUtils", "Failed to close file streams: ${e.message}", null)
                    return null
                }
                Log.e("FilePickerUtils", "Failed to retrieve path: ${e.message}", null)
                return null
            }
        }
        // Logged whether the file was copied now or reused.
        Log.d("FilePickerUtils", "File loaded and cached at:$to")

        // Convert to byte array
        var bytesArray: ByteArray? = null
        if (preload) {
            try {
                // A file over Int.MAX_VALUE bytes turns negative here, e.g. 3 GB gives about -1.29
                // billion; the array allocation then throws, is caught below, and no bytes are
                // attached.
                val size = file.length().toInt()
                val bytes = ByteArray(size)
                try {
                    val stream = BufferedInputStream(FileInputStream(file))
                    // A single read call fills the array; if opening or reading throws, the error
                    // is logged and the array is still attached as allocated.
                    stream.read(bytes, 0, size)
                    stream.close()
                } catch (e: FileNotFoundException) {
                    Log.e("FilePickerUtils", "File not found: ${e.message}", null)
                } catch (e: IOException) {
                    Log.e("FilePickerUtils", "Failed to close file streams: ${e.message}", null)
                }
                bytesArray = bytes
            } catch (e: Exception) {
                Log.e(
                    "FilePickerUtils",
                    "Failed to load bytes into memory with error ${e.toString()}. " +
                        "Probably the file is too big to fit device memory. " +
                        "Bytes won't be added to the file this time."
                )
            }
        }

        // Create and return the file info
        val fileSize = file.length().toString().toLong()
        // The result holds the cache path, the picked name (null when it had none), the source
        // URI, the cache file's size in bytes, the preloaded bytes or null, and the resolved
        // source path or null.
        return vy3(to, fileName, from, fileSize, bytesArray, path1)
    }

    /**
     * Keeps the last path component, e.g. "a/b/c.mp3" gives "c.mp3"; null, empty, "." and ".."
     * give null, so a name can't point outside file_picker.
     */
    private fun plainFileName(name: String?): String? {
        val base = name?.let { File(it).name }
        return if (base.isNullOrEmpty() || base == "." || base == "..") null else base
    }
}
