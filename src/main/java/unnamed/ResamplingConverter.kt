package unnamed

import okio.Buffer
import okio.BufferedSink
import okio.BufferedSource

/** Converts a whole stream of 16-bit little-endian PCM to another channel count and sample rate. */
class ResamplingConverter {
    private val resampler = AudioResampler()

    /**
     * Reads [source] to its end and writes it converted to [sink], closing both when [close].
     * [lowHz], [highHz] and [gain] go to the resampler. False when reading or writing fails.
     */
    fun convert(source: BufferedSource, sink: BufferedSink, inChannels: Int, inRate: Int, outChannels: Int, outRate: Int,
                lowHz: Double, highHz: Double, gain: Double, close: Boolean): Boolean = try {
        val chunk = Buffer()
        val out = Buffer()
        val frameBytes = 2L * inChannels
        while (source.read(chunk, 8192) != -1L) {
            val whole = Buffer().also { chunk.read(it, chunk.size / frameBytes * frameBytes) }
            resampler.resample(whole, out, inChannels, inRate, outChannels, outRate, lowHz, highHz, gain, false)
            sink.write(out, out.size)
        }
        sink.flush()
        true
    } catch (e: java.io.IOException) {
        false
    } finally {
        if (close) {
            source.close()
            sink.close()
        }
    }
}
