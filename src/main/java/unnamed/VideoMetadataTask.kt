package unnamed

import android.media.MediaMetadataRetriever
import kotlinx.coroutines.CoroutineScope
import java.io.File
import kotlin.coroutines.Continuation

/** getMediaMetadata: the container's duration, type, bit rate, frame size, rotation and the file's name and size. */
class VideoMetadataTask(
    private val path: String,
    completion: Continuation<*>?,
    private val callback: (Result<FullMediaMetadata?>) -> Unit,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        callback(runCatching { read(path) })
    }

    companion object {
        @JvmStatic
        fun read(path: String): FullMediaMetadata {
            val file = File(path)
            val retriever = MediaMetadataRetriever()
            try {
                retriever.setDataSource(path)
                fun long(key: Int) = retriever.extractMetadata(key)?.toLongOrNull()
                return FullMediaMetadata(
                    duration = long(MediaMetadataRetriever.METADATA_KEY_DURATION),
                    mimeType = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_MIMETYPE),
                    bitrate = long(MediaMetadataRetriever.METADATA_KEY_BITRATE),
                    width = long(MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH),
                    height = long(MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT),
                    rotation = long(MediaMetadataRetriever.METADATA_KEY_VIDEO_ROTATION),
                    videoBitrate = null, fps = null, videoProfile = null, audioProfile = null,
                    colorStandard = null, colorTransfer = null, colorRange = null, videoEncoder = null,
                    audioChannel = null, audioBitrate = null, sampleRate = null, audioEncoder = null,
                    audioTracks = null, videoTracks = null, hasSupportedVideoEncoder = null,
                    hasSupportedVideoDecoder = null,
                    fileName = file.name,
                    fileSize = file.length(),
                    gop = null, avcCapability = null, hevcCapability = null, videoStartAt = null, audioStartAt = null,
                )
            } finally {
                retriever.release()
            }
        }
    }
}
