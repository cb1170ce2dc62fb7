/*
 * Writes PCM to a WAV file: start opens the file and reserves 44 zero bytes for the header, each
 * encodeInput moves the bytes in the input buffer to the sink, and stop closes the sink and writes
 * the header at the file's start. Calls must run start, then encodeInput, then stop.
 */
package unnamed

import android.media.MediaFormat
import okio.BufferedSink
import okio.buffer
import okio.sink
import java.io.File
import java.io.RandomAccessFile
import java.nio.ByteBuffer

/** Writes the 16-bit PCM put into [inputBuffer] to a WAV file; the header is written at [stop]. */
class WavEncoder(inputFormat: MediaFormat, bufferSize: Int, val outputPath: String, private val progressCallback: PcmEncodeCallback?) : AudioEncoder {
    override val inputBuffer = InputBufferSlot(15)
    private val channelCount = inputFormat.getIntOrDefault(MediaFormat.KEY_CHANNEL_COUNT, 1)
    private val sampleRate = inputFormat.getIntOrDefault(MediaFormat.KEY_SAMPLE_RATE, 44100)
    private var sink: BufferedSink? = null
    private var totalBytes = 0L

    init {
        inputBuffer.buffer = ByteBuffer.allocate(bufferSize)
        inputBuffer.index = 0
    }

    override fun encodeInput(inputSize: Int, index: Long, timeUs: Long): EncodedBufferInfo {
        val buffer = inputBuffer.buffer as ByteBuffer
        if (inputSize > 0) {
            // flip makes the bytes written so far readable, and clear at the end empties the
            // buffer for the next fill.
            buffer.flip()
            val bytes = ByteArray(buffer.remaining()).also { buffer.get(it) }
            sink?.write(bytes)
            totalBytes += bytes.size
            // Bytes become elapsed microseconds at 2 bytes per sample: 176400 bytes in stereo at
            // 44100 Hz give 1000000.
            progressCallback?.onProgress((totalBytes * 1E6 / channelCount / sampleRate / 2).toLong())
            buffer.clear()
        }
        return EncodedBufferInfo(1)
    }

    override fun onInputSkipped(inputSize: Int) {
    }

    override fun start() {
        sink = File(outputPath).sink().buffer().also { it.write(ByteArray(44)) }
    }

    override fun stop() {
        sink?.close()
        val file = File(outputPath)
        // The file opens at offset 0, so the header overwrites the zero placeholder.
        RandomAccessFile(file, "rw").use { it.write(CharUtil.buildWavHeader(sampleRate, channelCount, file.length())) }
    }
}
