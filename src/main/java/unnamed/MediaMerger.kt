/*
 * Copies the first video track of one file and the first audio track of another into a new MPEG-4
 * file without re-encoding. merge validates the inputs, adds the audio track to the muxer before
 * the video track, then calls writeTrack for audio and afterwards for video. writeTrack reads
 * videoTrackIndex and durationUs, which merge sets, so progress is reported only while the video
 * track is copied. On failure the extractors are released, and once muxing has begun any partial
 * output is deleted.
 */
package unnamed

import android.media.MediaCodec
import android.media.MediaExtractor
import android.media.MediaFormat
import android.media.MediaMetadataRetriever
import android.media.MediaMuxer
import com.rennovel.foundation.log.Log
import java.io.File
import java.io.IOException
import java.nio.ByteBuffer

class MediaMerger {
    lateinit var videoMediaExtractor: MediaExtractor
    lateinit var audioMediaExtractor: MediaExtractor
    lateinit var videoMediaFormat: MediaFormat
    lateinit var audioMediaFormat: MediaFormat
    var videoTrackIndex = 0
    var durationUs: Long = 0
    lateinit var videoByteBuffer: ByteBuffer
    lateinit var audioByteBuffer: ByteBuffer
    /**
     * It is volatile so that a flag set on another thread reaches the copy loop, which stops after
     * the current sample. merge then deletes the output.
     */
    @Volatile
    var cancelled = false
    var progressListener: ((Float) -> Unit)? = null

    @Throws(IOException::class, ExportException::class)
    fun merge(videoPath: String, audioPath: String, outputPath: String) {
        // Both extractors are created before either is opened, so releaseExtractors can release
        // both at every early exit.
        videoMediaExtractor = MediaExtractor()
        audioMediaExtractor = MediaExtractor()

        try {
            videoMediaExtractor.setDataSource(videoPath)
        } catch (e: Exception) {
            throw releaseExtractors(ExportException(ExportError.InvalidVideoPath))
        }

        var tmpWidth = 0
        var tmpHeight = 0
        var videoTrack = -1
        for (i in 0 until videoMediaExtractor.trackCount) {
            val format = videoMediaExtractor.getTrackFormat(i)
            // Only the first track whose MIME type contains "video" is used.
            if (format.getString(MediaFormat.KEY_MIME)?.contains("video") == true) {
                videoMediaFormat = videoMediaExtractor.getTrackFormat(i)
                tmpWidth = videoMediaFormat.getInteger(MediaFormat.KEY_WIDTH)
                tmpHeight = videoMediaFormat.getInteger(MediaFormat.KEY_HEIGHT)
                videoTrack = i
                break
            }
        }

        if (videoTrack == -1) {
            throw releaseExtractors(ExportException(ExportError.InvalidVideoTrack))
        }
        if (tmpWidth == 0 || tmpHeight == 0) {
            throw releaseExtractors(ExportException(ExportError.InvalidVideoSize))
        }

        videoMediaExtractor.selectTrack(videoTrack)
        // The buffer is sized as one 4:2:0 frame (width × height × 3 / 2). For 1920×1080 that is
        // 3,110,400 bytes.
        videoByteBuffer = ByteBuffer.allocate(tmpWidth * tmpHeight * 3 / 2)

        try {
            audioMediaExtractor.setDataSource(audioPath)
        } catch (e: Exception) {
            throw releaseExtractors(ExportException(ExportError.InvalidAudioPath))
        }

        var audioTrack = -1
        for (i in 0 until audioMediaExtractor.trackCount) {
            val format = audioMediaExtractor.getTrackFormat(i)
            if (format.getString(MediaFormat.KEY_MIME)?.contains("audio") == true) {
                audioMediaFormat = audioMediaExtractor.getTrackFormat(i)
                audioTrack = i
                break
            }
        }

        if (audioTrack == -1) {
            throw releaseExtractors(ExportException(ExportError.InvalidAudioTrack))
        }

        audioMediaExtractor.selectTrack(audioTrack)
        audioByteBuffer = ByteBuffer.allocate(1 * 1024 * 1024)


        val videoDuration = VideoMediaKt.getDurationFromPath(MediaMetadataRetriever(), videoPath) ?: 0L
        val audioDuration = VideoMediaKt.getDurationFromPath(MediaMetadataRetriever(), audioPath) ?: 0L
        // The longer duration drives progress. If both lookups return null it stays 0, and no
        // progress is reported.
        durationUs = videoDuration.coerceAtLeast(audioDuration)

        val muxer = MediaMuxer(outputPath, MediaMuxer.OutputFormat.MUXER_OUTPUT_MPEG_4)
        if (videoMediaFormat.containsKey(MediaFormat.KEY_ROTATION)) {
            muxer.setOrientationHint(videoMediaFormat.getInteger(MediaFormat.KEY_ROTATION))
        }
        // MediaMuxer needs every track added before start.
        val audioTrackIndex = muxer.addTrack(audioMediaFormat)
        videoTrackIndex = muxer.addTrack(videoMediaFormat)
        try {
            muxer.start()
            writeTrack(audioTrackIndex, muxer, audioMediaExtractor, audioByteBuffer)
            writeTrack(videoTrackIndex, muxer, videoMediaExtractor, videoByteBuffer)
            muxer.stop()
        } catch (e: Exception) {
            Logger.d(Log.Tag.Codec, "merge error: $e")
            // A failed mux deletes any partial output before rethrowing. The finally block then
            // releases both extractors and the muxer.
            File(outputPath).let {
                if (it.exists()) {
                    it.delete()
                }
            }
            throw e
        } finally {
            videoMediaExtractor.release()
            audioMediaExtractor.release()
            muxer.release()
        }
        // delete the merged file if cancelled
        if (cancelled) {
            File(outputPath).let {
                if (it.exists()) {
                    it.delete()
                }
            }
        }
    }

    private fun releaseExtractors(e: ExportException): ExportException {
        videoMediaExtractor.release()
        audioMediaExtractor.release()
        return e
    }

    fun writeTrack(trackIndex: Int, muxer: MediaMuxer, extractor: MediaExtractor, buffer: ByteBuffer) {
        var firstSampleTimeUs = 0L
        var ret: Int
        while (true) {
            ret = extractor.readSampleData(buffer, 0)
            // readSampleData returns a negative value at the end of the track, and an empty sample
            // also ends the loop.
            if (ret <= 0) break
            val info = MediaCodec.BufferInfo()
            info.flags = extractor.sampleFlags
            info.size = ret
            info.offset = 0
            info.presentationTimeUs = extractor.sampleTime - firstSampleTimeUs

            // Progress is reported only for the video track and only with a positive duration,
            // which also avoids dividing by zero.
            if (trackIndex == videoTrackIndex && durationUs > 0) {
                val percent = extractor.sampleTime / 1000f / durationUs
                progressListener?.invoke(percent)
            }
            try {
                muxer.writeSampleData(trackIndex, buffer, info)
            } catch (e: IllegalArgumentException) {
                // A rejected sample with a non-negative timestamp is rethrown. A negative one is
                // written at time 0, and its timestamp is then subtracted from later samples. For
                // example, a first time of -2000 turns a later 1000 into 3000.
                firstSampleTimeUs = extractor.sampleTime
                if (firstSampleTimeUs >= 0) {
                    Logger.d(Log.Tag.Codec, "mergeMediaTrack error $e")
                    throw e
                }
                info.presentationTimeUs = 0L
                muxer.writeSampleData(trackIndex, buffer, info)
            }
            // The loop also ends when the extractor has no further sample or cancellation was
            // requested.
            if (!extractor.advance() || cancelled) break
        }
    }
}
