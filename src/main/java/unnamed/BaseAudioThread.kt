package unnamed

import android.media.MediaCodec
import android.media.MediaExtractor
import android.media.MediaFormat
import android.media.MediaMetadataRetriever
import android.media.MediaMuxer
import java.nio.ByteBuffer

/**
 * An export's audio worker: a subclass picks the source's audio track in [prepareTracks] (called
 * by [openSource]) and writes the export's audio to [muxer], either the track's samples as they
 * are ([passThrough]) or its own encoding. [stopped] ends the work early; [error] keeps what
 * failed it.
 */
abstract class BaseAudioThread : Thread() {
    @JvmField
    val extractor = MediaExtractor()
    @JvmField
    var format: MediaFormat? = null
    @JvmField
    var audioTrackIndex = -1
    @JvmField
    var muxerTrackIndex = -1
    @JvmField
    var muxer: MediaMuxer? = null
    @Volatile
    @JvmField
    var stopped = false
    @JvmField
    var error: Throwable? = null

    /** The size of one sample read from the source. */
    abstract val bufferSize: Int

    abstract fun prepareTracks()

    fun openSource(key: FilePath) {
        if (key is FileKey) extractor.setDataSource(key.path)
        prepareTracks()
    }

    /** The duration of [key] in milliseconds, 0 when it can't be read. */
    fun durationOf(key: FilePath): Long {
        if (key !is FileKey) return 0L
        val retriever = MediaMetadataRetriever()
        return try {
            retriever.setDataSource(key.path)
            retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION)?.toLongOrNull() ?: 0L
        } catch (e: RuntimeException) {
            0L
        } finally {
            retriever.release()
        }
    }

    /** Copies the audio track's samples to the muxer unchanged. */
    fun passThrough() {
        val muxer = muxer ?: return
        if (audioTrackIndex < 0) return
        extractor.selectTrack(audioTrackIndex)
        val buffer = ByteBuffer.allocate(maxOf(bufferSize, format?.getIntOrDefault(MediaFormat.KEY_MAX_INPUT_SIZE, 0) ?: 0))
        val info = MediaCodec.BufferInfo()
        while (!stopped) {
            buffer.clear()
            val size = extractor.readSampleData(buffer, 0)
            if (size < 0) break
            info.set(0, size, extractor.sampleTime, extractor.sampleFlags)
            buffer.position(0).limit(size)
            muxer.writeSampleData(muxerTrackIndex, buffer, info)
            if (!extractor.advance()) break
        }
    }

    fun release() {
        extractor.release()
    }
}
