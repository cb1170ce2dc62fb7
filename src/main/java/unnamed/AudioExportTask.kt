/*
 * Holds one audio export's settings: output path, duration, progress listener and cancel flag. The
 * companion's export opens the input with MediaExtractor, picks the first audio track, reads its
 * format into an AudioInfo and hands the extractor, task and info to the exporter, which does the
 * copying. After that, export only chooses the result.
 */
package unnamed

import android.media.MediaExtractor
import android.media.MediaFormat
import com.rennovel.foundation.log.Log
import kotlinx.coroutines.Dispatchers
import kotlin.coroutines.CoroutineContext

/**
 * Copies a file's AAC track out without re-encoding, through an [AudioTrackExporter]. Progress
 * goes to [progressCallback]; setting [isCancelled] stops the copy after the current sample.
 */
class AudioExportTask {
    var outputPath: String? = null
    var durationMs = 0L
    var progressCallback: ProgressListener? = null

    @Volatile
    var isCancelled = false

    /** Where [export] runs. */
    val context: CoroutineContext = Dispatchers.IO

    /**
     * Adapts the listener to a function type and is null when there is no listener. Each read
     * builds a new lambda.
     */
    val onProgress: ((Float) -> Unit)?
        get() = progressCallback?.let { callback -> { value: Float -> callback.onProgress(value) } }

    companion object {
        @JvmField
        val tag = Log.Tag.Codec

        /** Runs [exporter] over the first audio track of [taskInfo]'s input: [ExportSuccess] or an [ErrorResult]. */
        @JvmStatic
        fun export(owner: AudioExportTask, taskInfo: TaskInfo, exporter: AudioTrackExporter): ClientResult<Nothing> {
            val extractor = MediaExtractor()
            return try {
                extractor.setDataSource(taskInfo.path)
                // Tracks without a MIME string are skipped. For example, with video at index 0 and
                // audio at 1, track 1 is picked.
                val track = (0 until extractor.trackCount).firstOrNull {
                    extractor.getTrackFormat(it).getString(MediaFormat.KEY_MIME)?.startsWith("audio/") == true
                } ?: return ErrorResult("no audio track in ${taskInfo.path}")
                extractor.selectTrack(track)
                val format = extractor.getTrackFormat(track)
                // Missing keys fall back to a 64 KiB buffer, profile 2, 44100 Hz and 2 channels.
                // The profile is looked up under KEY_AAC_PROFILE first and then KEY_PROFILE.
                val info = AudioInfo(
                    bufferSize = getIntOrDefault(format, MediaFormat.KEY_MAX_INPUT_SIZE, 64 * 1024),
                    profile = getIntOrDefault(format, MediaFormat.KEY_AAC_PROFILE, getIntOrDefault(format, MediaFormat.KEY_PROFILE, 2)),
                    sampleRateIndex = AdtsHeaderBuilder.sampleRateIndex(getIntOrDefault(format, MediaFormat.KEY_SAMPLE_RATE, 44100)),
                    channelConfig = getIntOrDefault(format, MediaFormat.KEY_CHANNEL_COUNT, 2),
                )
                exporter(extractor, taskInfo, info)
                // Cancellation is checked only after the exporter returns, so a cancelled export
                // reports an error even when the copy completed.
                if (owner.isCancelled) ErrorResult("cancelled") else ExportSuccess
            } catch (e: Exception) {
                // Any exception, including a failed setDataSource, is logged and returned as an
                // ErrorResult carrying the exception text.
                Logger.e(tag, "export ${taskInfo.path} failed", e)
                ErrorResult(e.toString())
            } finally {
                // finally also runs on the early no-track return, so the extractor is released
                // there too.
                extractor.release()
            }
        }
    }
}
