/*
 * Turns content and file Uris into filesystem paths and reads basic facts about files: name, size,
 * MIME type, frame rate and raw bytes. It also writes video thumbnails as JPEG. getFilePath is the
 * entry point. It checks the Uri authority against known document providers in a fixed order, then
 * falls back on the Uri scheme. Each provider either yields a path directly, is looked up through
 * getDataColumn, or has its content copied into app storage by one of the two copy helpers.
 */
package unnamed

import android.content.ContentResolver
import android.content.ContentUris
import android.content.Context
import android.database.Cursor
import android.graphics.Bitmap
import android.media.MediaExtractor
import android.media.MediaFormat
import android.media.ThumbnailUtils
import android.net.Uri
import android.os.Build
import android.provider.DocumentsContract
import android.provider.MediaStore
import android.provider.OpenableColumns
import android.text.TextUtils
import android.util.Size
import android.webkit.MimeTypeMap
import com.rennovel.foundation.log.Log
import java.io.File
import java.io.FileOutputStream
import java.io.IOException
import java.io.RandomAccessFile
import java.util.Locale

/**
 * Takes the display name from the first cursor row and copies the content into filesDir, or into a
 * subfolder of it when folderName is not blank. Returns the destination path only when the copy
 * reports success, and null when the query gives no cursor. A file already at that name in the
 * folder is used as the destination again.
 */
internal fun copyToFilesDir(context: Context, uri: Uri, folderName: String): String? = context.contentResolver.query(uri, arrayOf(OpenableColumns.DISPLAY_NAME, OpenableColumns.SIZE), null, null, null)?.use { cursor ->
    val nameIndex: Int = cursor.getColumnIndex(OpenableColumns.DISPLAY_NAME)
    cursor.moveToFirst()
    // Keep only the last path segment so a provider-supplied name cannot leave the destination folder
    val _name = File(cursor.getString(nameIndex)).name
    // mkdir creates a single level, so a folderName with a missing parent folder is not created
    // here.
    val destinationFolder = if (folderName.isNotBlank()) File(context.filesDir, folderName).also { if (!it.exists()) it.mkdir() } else context.filesDir
    val destinationFile = File(destinationFolder, _name)
    if (CommonUtils.copyUriToFile(context.contentResolver, uri, destinationFile)) destinationFile.path else null
}

private fun getDataColumn(context: Context, uri: Uri, selection: String?, selectionArgs: Array<String>?): String? {

    val column = "_data"

    val projection = arrayOf(column)
    var cursor: Cursor? = null

    // Any exception from the query or the column lookup is logged and becomes null, and finally
    // closes the cursor on every path.
    return try {
        cursor = context.contentResolver.query(uri, projection, selection, selectionArgs, null)
        if (cursor != null && cursor.moveToFirst()) {
            val column_index = cursor.getColumnIndexOrThrow(column)
            cursor.getString(column_index)
        } else null
    } catch (ex: Exception){
        Logger.log(Log.Tag.Util, "getDataColumn exception: $ex")
        null
    } finally {
        cursor?.close()
    }
}

/**
 * Follows the same flow as copyToFilesDir, but always writes to the root of cacheDir and queries
 * every column.
 */
private fun copyToCacheDir(context: Context, uri: Uri): String? =  context.contentResolver.query(uri, null, null, null, null)?.use { cursor ->
    val nameIndex: Int = cursor.getColumnIndex(OpenableColumns.DISPLAY_NAME)
    cursor.moveToFirst()
    // Keep only the last path segment so a provider-supplied name cannot leave the cache folder
    val _name = File(cursor.getString(nameIndex)).name
    val destinationFile = File(context.cacheDir, _name)
    if (CommonUtils.copyUriToFile(context.contentResolver, uri, destinationFile)) destinationFile.path else null
}

fun getFilePath(context: Context, uri: Uri): String? {
    if ("com.android.externalstorage.documents" == uri.authority) {
        val docId = DocumentsContract.getDocumentId(uri)
        // Document ids take the form "primary:Download/a.txt". The part before the colon picks the
        // volume, and the rest becomes "/Download/a.txt".
        val split = docId!!.split(":").toTypedArray()
        val type = split[0]
        val partPath = "/" + split[1]
        val fileP = if ("primary".equals(type, ignoreCase = true)) {
            val file = context.getExternalFilesDirs(null).firstOrNull()
            file?.absolutePath?.plus(partPath)
        } else null
        // Candidates are tried in order: the app's first external files dir for the primary
        // volume, then the SECONDARY_STORAGE and EXTERNAL_STORAGE environment paths. The last
        // candidate is taken without an existence check and is tested on the next line.
        val fullPath = fileP?.takeIf { File(it).exists() } ?: (System.getenv("SECONDARY_STORAGE").orEmpty() + partPath).takeIf { File(it).exists() } ?: (System.getenv("EXTERNAL_STORAGE" ).orEmpty() + partPath)
        if (fullPath !== "" && File(fullPath).exists()) {
            return fullPath
        }
    }
    if ("com.android.providers.downloads.documents" == uri.authority) {
        val id = DocumentsContract.getDocumentId(uri)
        if (!TextUtils.isEmpty(id)) {
            // Ids with a "raw:" prefix carry the path itself, so "raw:/storage/x.pdf" yields
            // "/storage/x.pdf".
            if (id!!.startsWith("raw:")) {
                return id.replaceFirst("raw:".toRegex(), "")
            }
            // A numeric id is appended to the public downloads Uri. A non-numeric id leaves
            // contentUri null, and control falls through to the scheme checks at the end.
            val contentUri: Uri? = try {
                ContentUris.withAppendedId(Uri.parse("content://downloads/public_downloads"), java.lang.Long.valueOf(id))
            } catch (e: NumberFormatException) {
                e.printStackTrace()
                null
            }
            if (contentUri != null) {
                return getDataColumn(context, contentUri, null, null)
            }
        }
    }
    if ("com.android.providers.media.documents" == uri.authority) {
        val docId = DocumentsContract.getDocumentId(uri)
        val split = docId!!.split(":").toTypedArray()
        val type = split[0]
        // Ids like "image:42" select the matching MediaStore table and query it by _id 42. Any
        // other type prefix returns null at once.
        val contentUri = when (type) {
            "image" -> MediaStore.Images.Media.EXTERNAL_CONTENT_URI
            "video" -> MediaStore.Video.Media.EXTERNAL_CONTENT_URI
            "audio" -> MediaStore.Audio.Media.EXTERNAL_CONTENT_URI
            else -> null
        } ?: return null
        val selection = "_id=?"
        val selectionArgs = arrayOf(
                split[1]
        )
        return getDataColumn(context, contentUri, selection, selectionArgs)
    }
    when {
        "com.google.android.apps.docs.storage" == uri.authority -> return copyToCacheDir(context, uri)
        "com.google.android.apps.docs.storage.legacy" == uri.authority -> return copyToCacheDir(context, uri)
        "com.whatsapp.provider.media" == uri.authority -> return copyToFilesDir(context, uri, "whatsapp")
        // For other content Uris, the photos authority returns its last path segment as the path.
        // On API 29 and later the content is copied into filesDir/userfiles, and on earlier levels
        // the _data column is read.
        ContentResolver.SCHEME_CONTENT.equals(uri.scheme, ignoreCase = true) ->
            return if ("com.google.android.apps.photos.content" == uri.authority) uri.lastPathSegment
            else if (Build.VERSION.SDK_INT >= 29) copyToFilesDir(context, uri, "userfiles")
            else getDataColumn(context, uri, null, null)
        // File Uris already hold a path, so it is returned unchanged.
        ContentResolver.SCHEME_FILE.equals(uri.scheme, ignoreCase = true) -> return uri.path
    }
    return null
}

fun String.isVideoMimeType() = this.startsWith("video")

/**
 * Content Uris ask the resolver for the type. Other Uris take the extension from the Uri string,
 * lowercase it and look it up in MimeTypeMap.
 */
fun Uri.getMimeType(context: Context): String? = when (this.scheme) {
    ContentResolver.SCHEME_CONTENT -> context.contentResolver.getType(this)
    else -> MimeTypeMap.getFileExtensionFromUrl(this.toString())
            .let { extension ->
                MimeTypeMap.getSingleton().getMimeTypeFromExtension(extension!!.lowercase(Locale.getDefault()))
            }
}

/**
 * For content Uris, name and size come from the first row's OpenableColumns. Size stays 0 when the
 * column is absent or the scheme is not content. Without a name, the text after the last '/' of
 * the Uri path is used, so "/sdcard/a/b.mp4" gives "b.mp4".
 */
fun getFileInfo(context: Context, uri: Uri): FileInfo {
    var size: Long = 0
    val name: String? = (if (uri.scheme == ContentResolver.SCHEME_CONTENT) {
        context.contentResolver.query(uri, null, null, null, null)?.use { cursor ->
            if (cursor.moveToFirst()) {
                val nameIndex: Int = cursor.getColumnIndex(OpenableColumns.DISPLAY_NAME)
                val _name: String? = if (nameIndex >= 0) cursor.getString(nameIndex) else null
                val sizeIndex: Int = cursor.getColumnIndex(OpenableColumns.SIZE)
                if (sizeIndex >= 0)
                    size = cursor.getLong(sizeIndex)
                _name
            } else null
        }
    } else null)
            ?: uri.path.let { path -> (path?.lastIndexOf('/') ?: -1).let { res -> if (res != -1) path?.substring(res + 1) else path } }
    return FileInfo(size, name!!)
}

/**
 * Every track is scanned, and the rate of the last track declaring KEY_FRAME_RATE wins. The
 * extractor is released in finally, so the caller cannot use it after this call.
 */
internal fun MediaExtractor.getFrameRate(): Int? = try {
    var _frameRate: Int? = null
    for (i in 0 until this.trackCount) {
        val format = this.getTrackFormat(i)
        if (format.containsKey(MediaFormat.KEY_FRAME_RATE))
            _frameRate = format.getIntOrNull(MediaFormat.KEY_FRAME_RATE)
    }
    _frameRate
}
catch (e: IOException) {
    e.printStackTrace()
    null
}
finally {
    release()
}

/**
 * A failure to open the file gives null. Otherwise the whole length is read into one array, and
 * the file is closed whether or not the read succeeds.
 */
fun readFileBytes(file: File) = try { RandomAccessFile(file, "r")
} catch (e: Exception) {
    e.printStackTrace()
    null
}?.let { random ->
    var bytes: ByteArray? = null
    try { bytes = ByteArray(random.length().toInt())
        random.readFully(bytes)
    } catch (e: Exception) { e.printStackTrace()
    } finally {
        try { random.close()
        } catch (e: Exception) { e.printStackTrace() }
    }
    bytes
}

/**
 * API 29 and later scale the thumbnail to the given size, while earlier levels ignore size and use
 * MINI_KIND. A failed or null thumbnail leaves thumbnailFile untouched. Otherwise the file is
 * overwritten with JPEG data at quality 80.
 */
fun saveVideoThumbnail(thumbnailFile: File, videoFile: File, size: Size) {
    val bitmap: Bitmap? = try {
        if (Build.VERSION.SDK_INT >= 29) {
            ThumbnailUtils.createVideoThumbnail(videoFile, size, null)
        } else {
            ThumbnailUtils.createVideoThumbnail(videoFile.absolutePath, MediaStore.Video.Thumbnails.MINI_KIND)
        }
    } catch (e: Exception) {
        Logger.logWithDetail(Log.Tag.Util, "create thumbnail exception", videoFile.absolutePath)
        null
    }

    bitmap ?: return
    FileOutputStream(thumbnailFile).use { fos -> bitmap.compress(Bitmap.CompressFormat.JPEG, 80, fos) }
}
