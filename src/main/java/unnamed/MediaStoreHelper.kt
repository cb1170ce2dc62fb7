package unnamed

import android.content.Context
import android.provider.MediaStore

object MediaStoreHelper {
    /** The file path of the MediaStore video with id [videoId], or null when there is none. */
    @JvmStatic
    fun getMediaPath(context: Context, videoId: String): String? =
        context.contentResolver.query(
            MediaStore.Video.Media.EXTERNAL_CONTENT_URI,
            arrayOf(MediaStore.Video.Media.DATA),
            "${MediaStore.Video.Media._ID} = ?",
            arrayOf(videoId),
            null,
        )?.use { cursor -> if (cursor.moveToFirst()) cursor.getString(0) else null }
}
