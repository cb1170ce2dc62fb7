/*
 * Audio reader that, when wavInfo is present, resamples source audio to the configured channel
 * count and sample rate and serves reads by output position. Converted bytes collect in buffer,
 * skipOffset is the next source byte to read, and lastPosition holds the previous request's
 * position. buffer and resampler must be set before such reads. Without wavInfo, reads go straight
 * to the parent.
 */
package unnamed

import java.io.IOException
import okio.Buffer
import java.util.Arrays
import kotlin.math.abs

class SeekableDecodingStream(url: String, contentLength: Int) : AudioFileReader(url, contentLength) {
    lateinit var buffer: Buffer
    lateinit var resampler: AudioResampler
    @JvmField
    var channelCount: Int = 0
    @JvmField
    var lastPosition: Int = 0
    @JvmField
    var skipOffset: Int = 0
    @JvmField
    var startFrequency: Double = 0.0
    @JvmField
    var endFrequency: Double = 0.0
    @JvmField
    var sampleRate: Int = 0

    @Throws(IOException::class)
    override fun readAt(data: ByteArray, position: Int): Int {
        val info = wavInfo
        if (info == null) {
            return super.readAt(data, position)
        }
        // A sequential read gives distance 0 (last 0, position 4096, size 4096). A gap of more
        // than half a read, or any backward move, flushes the resampler, recomputes skipOffset and
        // clears buffer.
        val distance = abs(position - this.lastPosition) - data.size
        val halfSize = data.size / 2
        val output = this.buffer
        if (distance > halfSize || position < this.lastPosition) {
            resampler.flush()
            val sourceChannels = info.channelCount
            val channels = this.channelCount
            // Scales the position by the channel, sample-rate and resampler ratios, then adds
            // sourceChannels*2-1 and clears the low sourceChannels bits. With 2 channels, 1001
            // becomes 1004.
            this.skipOffset = (sourceChannels * 2 +
                ((sourceChannels * 1.0 / channels * (position * 1.0) / (info.sampleRate * 1.0 / this.sampleRate)).toInt() / resampler.ratio).toInt() -
                1) shr sourceChannels.toInt() shl sourceChannels.toInt()
            output.clear()
            if (this.skipOffset < 0) {
                this.skipOffset = 0
                val silence = ByteArray((channels * 2 + abs(position) - 1) shr channels shl channels)
                Arrays.fill(silence, 0.toByte())
                output.write(silence)
            }
        }
        this.lastPosition = position
        // Reads source chunks from skipOffset until buffer holds a full read. An empty or short
        // read finishes the resampler and stops the loop.
        while (output.size < data.size) {
            val chunkBytes = ByteArray(data.size)
            val chunk = Buffer()
            val count = super.readAt(chunkBytes, this.skipOffset)
            if (count <= 0) {
                resampler.flush()
                resampler.finish()
                break
            }
            chunk.write(chunkBytes, 0, count)
            this.skipOffset += count
            resampler.resample(chunk, this.buffer, info.channelCount, info.sampleRate, this.channelCount, this.sampleRate, this.startFrequency, this.endFrequency, 0.0, false)
            if (count < data.size) {
                resampler.flush()
                resampler.finish()
                break
            }
        }
        val size = output.size.toInt()
        val min = minOf(data.size, size)
        var offset = 0
        while (offset < min) {
            val read = output.read(data, offset, min - offset)
            if (read <= 0) {
                break
            }
            offset += read
        }
        // Any shortfall is zero-filled, yet the returned count covers only the bytes actually
        // copied.
        if (size < data.size) {
            Arrays.fill(data, size, data.size, 0.toByte())
        }
        return offset
    }
}
