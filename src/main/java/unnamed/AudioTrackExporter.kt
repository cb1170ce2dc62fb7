/*
 * Exports an audio track from a MediaExtractor to taskInfo.output. Depending on mode, it writes
 * either raw ADTS frames through an okio buffered sink or an MPEG-4 file through MediaMuxer. Both
 * paths read one sample at a time into a single buffer of audioInfo.bufferSize bytes. They stop at
 * the end of the stream, past endTime plus endPadding, or when the task is cancelled.
 */
package unnamed

import android.media.MediaCodec
import android.media.MediaExtractor
import android.media.MediaMetadataRetriever
import android.media.MediaMuxer
import okio.buffer
import okio.sink
import java.nio.ByteBuffer

class AudioTrackExporter(
    private val task: AudioExportTask,
    private val mode: Int,
) : (MediaExtractor, TaskInfo, AudioInfo) -> Unit {

    override fun invoke(
        extractor: MediaExtractor,
        taskInfo: TaskInfo,
        audioInfo: AudioInfo,
    ) {
        // Mode 0 writes the samples as ADTS frames; any other mode remuxes them with MediaMuxer.
        when (mode) {
            0 -> {
                Logger.i(AudioExportTask.tag, "exportAudioTrack: %s", taskInfo.path)
                val retriever = MediaMetadataRetriever()
                // A missing duration becomes 0, which turns off the progress callback below.
                task.durationMs = VideoMediaKt.getDurationFromPath(retriever, taskInfo.path) ?: 0L
                taskInfo.output.sink(false).use { sink ->
                    val generator = sink.buffer()
                    val buffer = ByteBuffer.allocate(audioInfo.bufferSize)
                    do {
                        // An endTime of -1 means no limit, and other negative values clamp to 0.
                        // With endTime 5,000,000 and endPadding 100,000, a sample at time
                        // 5,100,000 or later ends the loop, so a sample exactly at the limit is
                        // not written on this path.
                        if (taskInfo.endTime != -1 && extractor.sampleTime >= maxOf(taskInfo.endTime, 0) + taskInfo.endPadding) {
                            break
                        }
                        val bytes = extractor.readSampleData(buffer, 0)
                        if (bytes < 0) {
                            break
                        }
                        // update progress
                        if (task.durationMs > 0) {
                            // The sample time in microseconds is divided by 1000 to get
                            // milliseconds. For example, 3,000,000 against a duration of 12,000 ms
                            // reports 0.25.
                            task.onProgress?.invoke(extractor.sampleTime / 1000f / task.durationMs)
                        }

                        // The ADTS frame length counts the 7-byte header plus the sample.
                        // readSampleData left the buffer's limit at the bytes read, so a 371-byte
                        // sample gives 378. A null header throws here.
                        val header = AdtsHeaderBuilder.build(
                            buffer.remaining() + 7,
                            audioInfo.profile,
                            audioInfo.sampleRateIndex,
                            audioInfo.channelConfig,
                        )!!
                        generator.write(header)
                        generator.write(buffer)
                    } while (extractor.advance() && !task.isCancelled)
                    generator.flush()
                    generator.close()
                }
            }

            else -> {
                val muxer = MediaMuxer(
                    taskInfo.output.path,
                    MediaMuxer.OutputFormat.MUXER_OUTPUT_MPEG_4,
                )
                try {
                val format = extractor.findAudioTrack() ?: throw RuntimeException("unknown audio format")
                val buffer = ByteBuffer.allocate(audioInfo.bufferSize)
                val outputTrackIndex = muxer.addTrack(format)
                // This is read before the first advance, so the first written sample gets time 0.
                val firstPresentationTime = extractor.sampleTime
                muxer.start()
                while (true) {
                    val frameSize = extractor.readSampleData(buffer, 0)
                    if (frameSize <= 0) {
                        break
                    }
                    // Unlike the ADTS path, a sample exactly at endTime plus endPadding is still
                    // written.
                    if (taskInfo.endTime != -1 && extractor.sampleTime > maxOf(taskInfo.endTime, 0) + taskInfo.endPadding) {
                        break
                    }
                    val info = MediaCodec.BufferInfo()
                    info.flags = extractor.sampleFlags
                    info.size = frameSize
                    info.offset = 0
                    // Times are rebased to the first sample, e.g. 2,500,000
                    // minus a first time of 2,000,000 gives 500,000.
                    val presentationTimeUs =
                        extractor.sampleTime
                    info.presentationTimeUs = presentationTimeUs - firstPresentationTime
                    muxer.writeSampleData(outputTrackIndex, buffer, info)
                    if (task.isCancelled) {
                        break
                    }
                    if (!extractor.advance()) {
                        break
                    }
                }
                // stop runs only after a normal loop exit, while release in finally also runs when
                // the format lookup or a write throws.
                muxer.stop()
                } finally {
                    muxer.release()
                }
            }
        }
    }
}
