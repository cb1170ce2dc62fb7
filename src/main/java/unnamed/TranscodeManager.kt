package unnamed

import android.media.MediaMetadataRetriever
import android.util.Size

/** Probes the input of a transcode and holds the engine that runs it. */
class TranscodeManager {
    val transcoderLazy = lazy(TranscoderEngineFactory)

    /** The stored (unrotated) size of the video, or null when it can't be read. */
    fun getInputVideoSize(retriever: MediaMetadataRetriever, path: String): Size? = try {
        retriever.setDataSource(path)
        val width = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH)?.toIntOrNull()
        val height = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT)?.toIntOrNull()
        if (width != null && height != null) Size(width, height) else null
    } catch (e: Exception) {
        null
    } finally {
        retriever.release()
    }

    fun getDurationFromPath(retriever: MediaMetadataRetriever, path: String): Long? =
        VideoMediaKt.getDurationFromPath(retriever, path)
}
