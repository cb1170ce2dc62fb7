/*
 * AudioEncoder that turns interleaved 16-bit PCM from inputBuffer into MP3 through LameNativeLib
 * and writes it to outputPath. start must run first, because it opens the sink and writes 44 zero
 * bytes. Each encodeInput call reads the filled buffer, splits it into per-channel byte arrays,
 * encodes them, appends the output and reports progress. stop flushes the last encoded bytes,
 * closes the file and releases the native encoder.
 */
package unnamed

import android.media.MediaFormat
import com.rennovel.mp3_encoder.LameNativeLib
import okio.BufferedSink
import okio.buffer
import okio.sink
import java.io.File
import java.nio.ByteBuffer

class Mp3AudioEncoder(inputFormat: MediaFormat, bufferSize: Int, val outputPath: String, progressCallback: PcmEncodeCallback?) : AudioEncoder {
    var sink: BufferedSink? = null
    var totalFrames: Long = 0
    val encodeListener: PcmEncodeCallback? = progressCallback
    override val inputBuffer = InputBufferSlot(15)
    var channelCount = 1
    var sampleRate = 44100
    val encoder = LameNativeLib()
    val frameSize: Int
    val encodedBuffer: ByteArray
    val pcmBuffer: ByteArray

    init {
        inputBuffer.buffer = ByteBuffer.allocate(bufferSize)
        inputBuffer.index = 0
        channelCount = inputFormat.getIntOrDefault("channel-count", 1)
        sampleRate = inputFormat.getIntOrDefault("sample-rate", 44100)
        encoder.init(channelCount, sampleRate, 128000, 2)
        // Bytes per frame for 16-bit samples: 2 per channel, so 4 for stereo.
        frameSize = channelCount * 2
        encodedBuffer = ByteArray(bufferSize * 2 + 7200)
        pcmBuffer = ByteArray(bufferSize)
    }

    override fun encodeInput(inputSize: Int, index: Long, timeUs: Long): EncodedBufferInfo {
        if (inputSize > 0) {
            (inputBuffer.buffer as ByteBuffer?)?.flip()
            val remaining = (inputBuffer.buffer as ByteBuffer?)?.remaining() ?: 0
            (inputBuffer.buffer as ByteBuffer?)?.get(pcmBuffer, 0, remaining)
            val sampleSize = frameSize
            // Rounded down to whole frames: 1003 bytes in stereo become 1000.
            val maxInputSize = remaining / sampleSize * sampleSize
            // Each channel array holds its share of the bytes. In mono the second array stays
            // zeroed, because only channel one is copied.
            val channelBytes1 = ByteArray(maxInputSize / channelCount)
            val channelBytes2 = ByteArray(maxInputSize / channelCount)
            // split interleaved 16-bit PCM into one buffer per channel
            for (i in 0 until maxInputSize / sampleSize) {
                channelBytes1[i * 2] = pcmBuffer[i * sampleSize]
                channelBytes1[i * 2 + 1] = pcmBuffer[i * sampleSize + 1]
                if (channelCount == 2) {
                    channelBytes2[i * 2] = pcmBuffer[i * sampleSize + 2]
                    channelBytes2[i * 2 + 1] = pcmBuffer[i * sampleSize + 3]
                }
            }
            // The encoder receives the frame count, not the byte count.
            val encodedSize = encoder.encode(channelBytes1, channelBytes2, maxInputSize / sampleSize, encodedBuffer)
            sink?.write(encodedBuffer, 0, encodedSize)
            totalFrames += inputSize.toLong()
            // totalFrames counts input bytes, so dividing by channels, the sample rate and 2 bytes
            // per sample, then scaling by 1e6, gives microseconds: 176,400 bytes of 44100 Hz
            // stereo report 1,000,000.
            encodeListener?.onProgress((totalFrames * 1E6 / channelCount / sampleRate / 2).toLong())
            (inputBuffer.buffer as ByteBuffer?)?.clear()
        }
        // The same info value is returned whether or not any input was encoded.
        return EncodedBufferInfo(1)
    }

    override fun onInputSkipped(inputSize: Int) {
    }

    override fun start() {
        val writer = File(outputPath).sink().buffer()
        sink = writer
        // 44 zero bytes are written at the start of the file before any encoded data.
        writer.write(ByteArray(44))
    }

    override fun stop() {
        // The encoder is flushed before the sink is closed, so its buffered frames reach the file.
        val remaining = encoder.flush(encodedBuffer)
        sink?.write(encodedBuffer, 0, remaining)
        sink?.flush()
        sink?.close()
        encoder.release()
    }
}
