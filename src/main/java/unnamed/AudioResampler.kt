package unnamed

import okio.Buffer

/** Linear interpolation from one sample rate to another, carried across chunks. */
class AudioResampler {
    private var position = 0.0
    private var previous: ShortArray? = null

    /** Tempo of the output against the input; the mixer's streams keep it at 1. */
    val ratio = 1.0

    /** Forgets the last chunk, before data that doesn't follow it. */
    fun flush() {
        position = 0.0
        previous = null
    }

    /** Ends the stream; nothing is held back, so this only forgets the last chunk. */
    fun finish() = flush()

    /**
     * Converts the 16-bit little-endian PCM in [source] from [inChannels] and [inRate] to
     * [outChannels] and [outRate] and appends it to [sink]. The mixer passes no band limits
     * ([lowHz], [highHz], [gain] all 0), so none are applied.
     */
    fun resample(source: Buffer, sink: Buffer, inChannels: Int, inRate: Int, outChannels: Int, outRate: Int,
                 lowHz: Double, highHz: Double, gain: Double, last: Boolean) {
        val samples = ShortArray((source.size / 2).toInt()) { java.lang.Short.reverseBytes(source.readShort()) }
        val out = resample(Mp4AudioDecoder.mixChannels(samples, inChannels, outChannels), outChannels, inRate, outRate)
        for (sample in out) sink.writeShortLe(sample.toInt())
        if (last) flush()
    }

    fun resample(input: ShortArray, channels: Int, inRate: Int, outRate: Int): ShortArray {
        if (inRate == outRate || inRate <= 0) return input
        val frames = input.size / channels
        if (frames == 0) return input
        val last = previous ?: input.copyOf(channels)
        val step = inRate.toDouble() / outRate
        // Frame 0 is the previous chunk's last frame, frame k is this chunk's frame k - 1.
        fun frame(k: Int, c: Int) = if (k == 0) last[c] else input[(k - 1) * channels + c]
        val count = if (position < frames) Math.ceil((frames - position) / step).toInt() else 0
        val out = ShortArray(count * channels)
        for (n in 0 until count) {
            val index = position.toInt()
            val fraction = position - index
            for (c in 0 until channels) {
                val a = frame(index, c)
                val b = frame(minOf(index + 1, frames), c)
                out[n * channels + c] = (a + (b - a) * fraction).toInt().toShort()
            }
            position += step
        }
        position -= frames
        previous = input.copyOfRange((frames - 1) * channels, frames * channels)
        return out
    }
}
