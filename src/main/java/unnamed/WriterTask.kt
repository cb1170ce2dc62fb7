package unnamed

import com.rennovel.foundation.log.Log
import java.nio.ByteBuffer

/**
 * Feeds [writer]'s PCM to its AAC encoder in 16-bit frames while the writer runs and until the
 * PCM is used up, then ends the stream, lets [encodeThread] drain the encoder and closes the file.
 * [kind] tells the caller's use.
 */
class WriterTask(
    private val kind: Int,
    private val writer: AudioMuxerWriter,
    private val encodeThread: CodecEncodeThread?,
) : Runnable {
    override fun run() {
        val encoder = writer.codec ?: return
        val frame = 2 * writer.channelCount
        var timeUs = 0L
        var written = 0L
        try {
            while (true) {
                val chunk = synchronized(writer.pcm.buffer) {
                    val size = minOf(writer.pcm.buffer.size, CHUNK).let { it - it % frame }
                    writer.pcm.buffer.readByteArray(size)
                }
                if (chunk.isEmpty()) {
                    if (!writer.running && writer.pcm.buffer.size < frame) break
                    Thread.sleep(5)
                    continue
                }
                val slot = encoder.dequeueInputBuffer()
                (slot.buffer as ByteBuffer).apply { clear(); put(chunk) }
                encoder.codec.queueInputBuffer(slot.index, 0, chunk.size, timeUs, 0)
                written += chunk.size
                timeUs = written / frame * 1_000_000L / writer.sampleRate
            }
            encoder.processInput(0, -1, timeUs, 0)
            encodeThread?.join()
            encoder.drainOutputBuffers()
            writer.active = writer.finish() && writer.active
        } catch (e: Exception) {
            Logger.e(Log.Tag.Codec, "aac writer failed", e)
            writer.active = false
        } finally {
            encodeThread?.running = false
            encoder.stop()
        }
    }

    companion object {
        private const val CHUNK = 8192L
    }
}
