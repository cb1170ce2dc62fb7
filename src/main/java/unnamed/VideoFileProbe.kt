package unnamed

import android.media.MediaMetadataRetriever
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob

/**
 * Reads a recorded file's length, off the main thread.
 */
object VideoFileProbe {
    val scope = CoroutineScope(SupervisorJob() + Dispatchers.IO)

    /** The file's duration in milliseconds, or null when it cannot be read. */
    fun probe(path: String): Long? {
        val retriever = MediaMetadataRetriever()
        return try {
            retriever.setDataSource(path)
            retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION)?.toLongOrNull()
        } catch (e: RuntimeException) {
            null
        } finally {
            retriever.release()
        }
    }
}
