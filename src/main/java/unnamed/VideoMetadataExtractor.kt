package unnamed

import android.media.MediaExtractor
import android.media.MediaFormat
import com.rennovel.foundation.log.Log
import com.rennovel.vlogger.android.bi.VideoMetadataForExportFail
import java.io.File

/**
 * What an export failure reports of the file: its name and size, and each track's format as [extractor]
 * reads it (an unreadable file gives only the name and size). The extractor is released.
 */
fun extractVideoMetadata(extractor: MediaExtractor, path: String): VideoMetadataForExportFail {
    val file = File(path)
    val metadata = VideoMetadataForExportFail().apply {
        fileName = file.name
        fileSize = file.length()
    }
    fun MediaFormat.int(key: String): Int? = getIntOrNull(key)
    try {
        extractor.setDataSource(path)
        for (i in 0 until extractor.trackCount) {
            val format = extractor.getTrackFormat(i)
            val mime = format.getString(MediaFormat.KEY_MIME).orEmpty()
            val durationUs = if (format.containsKey(MediaFormat.KEY_DURATION)) format.getLong(MediaFormat.KEY_DURATION) else null
            if (mime.startsWith("video/")) {
                metadata.videoTracks++
                metadata.mimeType = mime
                metadata.width = format.int(MediaFormat.KEY_WIDTH)
                metadata.height = format.int(MediaFormat.KEY_HEIGHT)
                metadata.rotation = format.int(MediaFormat.KEY_ROTATION)
                metadata.videoBitrate = format.int(MediaFormat.KEY_BIT_RATE)
                metadata.fps = format.int(MediaFormat.KEY_FRAME_RATE)
                metadata.duration = durationUs?.div(1000)
            } else if (mime.startsWith("audio/")) {
                metadata.audioTracks++
                metadata.audioEncoder = mime
                metadata.audioChannel = format.int(MediaFormat.KEY_CHANNEL_COUNT)
                metadata.sampleRate = format.int(MediaFormat.KEY_SAMPLE_RATE)
                metadata.audioBitrate = format.int(MediaFormat.KEY_BIT_RATE)
            }
        }
    } catch (e: Exception) {
        Logger.warn(Log.Tag.Project, "Can't read the metadata of %s: %s", path, e)
    } finally {
        extractor.release()
    }
    return metadata
}
