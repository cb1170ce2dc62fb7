/*
 * Joins a list of track sources into one MP4 file at outputPath. The first source supplies the
 * audio and video formats, frame size and buffers, which are stored on the shared MediaComposer. A
 * single source is copied unchanged. Otherwise a MediaMuxer is set up with both tracks, and an
 * async writer on composer.logger fills it. The result is OK only if that writer reports success
 * and the muxer stops cleanly.
 */
package unnamed

import android.media.MediaExtractor
import android.media.MediaMuxer
import java.io.File
import java.io.IOException
import java.nio.ByteBuffer
import kotlin.coroutines.Continuation
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.async

class MediaComposeTask(
    private val inputs: List<TrackSource>,
    private val composer: MediaComposer,
    private val outputPath: String,
    continuation: Continuation<*>? = null,
) : suspend (CoroutineScope) -> ComposeResult {

    override suspend fun invoke(scope: CoroutineScope): ComposeResult = compose(scope)

    suspend fun compose(scope: CoroutineScope): ComposeResult {
        // An empty list gives FILE_NOT_EXIST before any extractor is created.
        val first = inputs.getOrNull(0) ?: return ComposeResult.FILE_NOT_EXIST

        val extractor = MediaExtractor()
        // Every early return below still runs the finally block, so the extractor is always
        // released.
        try {
            val firstPath = first.path
            Logger.info(composer.logTag, "MediaComposer init params file path: %s", firstPath)
            extractor.setDataSource(firstPath)
            if (extractor.trackCount < 1) {
                return ComposeResult.FILE_NOT_EXIST
            }
            for (i in 0 until extractor.trackCount) {
                val format = extractor.getTrackFormat(i)
                if (MediaComposer.hasMimeType(format, "video")) {
                    composer.videoFormat = format
                    composer.audioTrackIndex = format.getInteger("width")
                    composer.videoTrackIndex = format.getInteger("height")
                } else if (MediaComposer.hasMimeType(format, "audio")) {
                    composer.audioFormat = format
                    if (format.containsKey("sample-rate")) {
                        val sampleRate = format.getInteger("sample-rate")
                        // Example: a sample rate of 44100 gives 1.024E9 / 44100 = 23219.95, which
                        // is truncated to 23219.
                        composer.timeOffset = (1.024E9 / sampleRate).toLong()
                    }
                }
            }
            // Both a video and an audio track are required. If either is missing, the result is
            // FILE_NOT_EXIST.
            if (composer.audioFormat == null || composer.videoFormat == null) {
                return ComposeResult.FILE_NOT_EXIST
            }
            // The size is width * height * 3 / 2 (audioTrackIndex holds the width, videoTrackIndex
            // the height). For example, 1920 x 1080 gives 3110400 bytes.
            composer.inputBuffer = ByteBuffer.allocate(composer.videoTrackIndex * composer.audioTrackIndex * 3 / 2)
            composer.outputBuffer = ByteBuffer.allocate(1048576)
        } catch (e: IOException) {
            Logger.error(composer.logTag, "MediaComposer initParams %s", e.toString())
            return ComposeResult.FILE_NOT_EXIST
        } finally {
            extractor.release()
        }
        if (inputs.size == 1) {
            try {
                val outFile = File(outputPath)
                // overwrite = false makes copyTo throw if the output already exists. The catch
                // turns that into ERROR.
                File(inputs[0].path).copyTo(outFile, overwrite = false)
                return ComposeResult.OK
            } catch (e: Exception) {
                Logger.error(composer.logTag, "MediaComposer error %s", e.toString())
                return ComposeResult.ERROR
            }
        }

        val mediaMuxer = MediaMuxer(outputPath, MediaMuxer.OutputFormat.MUXER_OUTPUT_MPEG_4)
        // The audio track is added before the video track, and the muxer's returned track indexes
        // are kept in these two fields for the writer.
        composer.audioSampleRate = mediaMuxer.addTrack(composer.audioFormat!!)
        composer.videoSampleRate = mediaMuxer.addTrack(composer.videoFormat!!)
        if (composer.videoFormat!!.containsKey("rotation-degrees")) {
            // MediaMuxer accepts the orientation hint only before start(), so it is set here.
            mediaMuxer.setOrientationHint(composer.videoFormat!!.getInteger("rotation-degrees"))
        }
        mediaMuxer.start()

        // The writer gets the composer, the started muxer and all inputs. The async block's
        // Boolean result decides whether stop() is tried.
        val muxerTask = scope.async(composer.logger, block = MuxerWriteLambda(composer, mediaMuxer, inputs, null))
        val isFinished = muxerTask.await()
        // Once the writer has finished, a failure in stop() or release() is logged, and the
        // result is ERROR.
        if (isFinished) {
            try {
                mediaMuxer.stop()
                mediaMuxer.release()
                return ComposeResult.OK
            } catch (e: Exception) {
                Logger.error(composer.logTag, "MediaComposer stop %s", e.toString())
            }
        }
        // This is reached when the writer reports false or stop() throws. The muxer is released
        // and ERROR is returned.
        try {
            mediaMuxer.release()
        } catch (e: Exception) {
            Logger.error(composer.logTag, "MediaComposer release %s", e.toString())
        }
        return ComposeResult.ERROR
    }
}
