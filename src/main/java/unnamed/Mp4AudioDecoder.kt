/*
 * Turns the first audio track (or the selected one) into 16-bit PCM through a MediaExtractor
 * feeding a MediaCodec. It then takes each decoded buffer through channel mixing, resampling to
 * the requested rate and, optionally, SoundTouch, and passes little-endian bytes to a sink or a
 * file. Both public entry points only prepare the extractor and the output, and both end in the
 * private decode, which owns the codec and the SoundTouch instance and releases them on every
 * exit. Effect settings and outputChannelMode are read once, when decode starts, and stop may be
 * called from another thread to end the running loop with false.
 */
package unnamed

import android.media.MediaCodec
import android.media.MediaExtractor
import android.media.MediaFormat
import com.rennovel.audioToolbox.soundtouch.SoundTouchJni
import com.rennovel.foundation.log.Log
import java.io.File
import java.io.FileOutputStream
import java.nio.ByteOrder

/**
 * Decodes the first audio track of a file to 16-bit little-endian PCM at the sample rate asked
 * for, with [outputChannelMode] channels (0 keeps the track's), changing tempo, pitch and rate
 * through SoundTouch where they are set (0 leaves each as it is). [progress] hears how far the
 * decoding got, from 0 to 1.
 */
class Mp4AudioDecoder(private val progress: ProgressListener?) {
    /**
     * Each of tempo, rate and pitch counts as set only when above 0; a SoundTouch stage is built
     * only if one is set and effects are requested, and it gets all three as they are.
     */
    var tempo = 0.0
    var rate = 0.0
    var pitch = 0.0
    var outputChannelMode = 0

    /** The time of the first sample the last decoding read, which may be negative (an encoder delay). */
    var firstTimestampUs = 0L
        private set

    /**
     * Set by stop and checked at the top of each loop turn in decode; nothing in this class sets
     * it back to false.
     */
    @Volatile
    private var stopped = false

    constructor(tempo: Double, rate: Double, pitch: Double) : this(null) {
        this.tempo = tempo
        this.rate = rate
        this.pitch = pitch
    }

    /** Decodes [path] into [sink]; false when it has no audio track, can't be decoded, or [stop] was called. */
    fun decodePathToSink(path: String, sink: PcmSink, sampleRate: Int): Boolean {
        // The extractor is released in finally on every path, including the early return when no
        // audio track exists.
        val extractor = MediaExtractor()
        return try {
            extractor.setDataSource(path)
            val track = audioTrack(extractor) ?: return false
            extractor.selectTrack(track)
            decode(extractor, extractor.getTrackFormat(track), sampleRate, true) { sink.write(it) }
        } catch (e: Exception) {
            Logger.e(TAG, "decode $path failed", e)
            false
        } finally {
            extractor.release()
        }
    }

    /**
     * Decodes the track [extractor] has selected (its first audio track when none is; without an
     * extractor, the first audio track of [path]) into the raw PCM file [outputPath]; tempo, pitch
     * and rate apply when [useEffects].
     */
    fun decodeFileToFile(extractor: MediaExtractor?, sampleRate: Int, useEffects: Boolean, path: String?, outputPath: String): Boolean {
        // A caller's extractor stays the caller's and is never released here. One built from path
        // is released when it has no audio track, or when opening fails, where the error is
        // rethrown because this runs before the try below.
        val source = extractor ?: MediaExtractor().apply {
            try {
                setDataSource(path!!)
                selectTrack(audioTrack(this) ?: run { release(); return false })
            } catch (e: Throwable) {
                release()
                throw e
            }
        }
        // A negative sampleTrackIndex means no sample can be read from a selected track, so the
        // first audio track gets selected; with none, the result is false.
        if (source.sampleTrackIndex < 0) source.selectTrack(audioTrack(source) ?: return false)
        return try {
            FileOutputStream(File(outputPath)).use { out ->
                decode(source, source.getTrackFormat(source.sampleTrackIndex.coerceAtLeast(0)), sampleRate, useEffects) { out.write(it) }
            }
        } catch (e: Exception) {
            Logger.e(TAG, "decode to $outputPath failed", e)
            false
        } finally {
            if (extractor == null) source.release()
        }
    }

    fun stop() {
        stopped = true
    }

    private fun audioTrack(extractor: MediaExtractor): Int? = (0 until extractor.trackCount)
        .firstOrNull { extractor.getTrackFormat(it).getString(MediaFormat.KEY_MIME)?.startsWith("audio/") == true }

    private fun decode(extractor: MediaExtractor, format: MediaFormat, sampleRate: Int, useEffects: Boolean, out: (ByteArray) -> Unit): Boolean {
        val mime = format.getString(MediaFormat.KEY_MIME)!!
        // An AAC track that lacks codec-specific data gets a csd-0 built by createAdtsHeader,
        // which falls back to 44100 Hz, profile 2 and one channel when a key is missing.
        if (mime.startsWith("audio/mp4a") && format.getByteBuffer("csd-0").let { it == null || it.remaining() == 0 }) {
            format.setByteBuffer("csd-0", createAdtsHeader(getIntOrDefault(format, MediaFormat.KEY_SAMPLE_RATE, 44100),
                getIntOrDefault(format, MediaFormat.KEY_PROFILE, 2), getIntOrDefault(format, MediaFormat.KEY_CHANNEL_COUNT, 1)))
        }
        val durationUs = if (format.containsKey(MediaFormat.KEY_DURATION)) format.getLong(MediaFormat.KEY_DURATION) else 0L
        var inRate = getIntOrDefault(format, MediaFormat.KEY_SAMPLE_RATE, sampleRate)
        var inChannels = getIntOrDefault(format, MediaFormat.KEY_CHANNEL_COUNT, 1)
        val outChannels = if (outputChannelMode > 0) outputChannelMode else inChannels
        // SoundTouch is given the target rate and the output channel count because it runs after
        // mixing and resampling.
        val touch = if (useEffects && (tempo > 0 || pitch > 0 || rate > 0)) SoundTouchJni(tempo, pitch, rate, sampleRate, outChannels) else null
        val resampler = AudioResampler()
        // The codec is created outside the try, so a failure here must release SoundTouch before
        // rethrowing.
        val codec = try { MediaCodec.createDecoderByType(mime) } catch (e: Throwable) { touch?.release(); throw e }
        var started = false
        try {
            codec.configure(format, null, null, 0)
            codec.start()
            started = true
            val info = MediaCodec.BufferInfo()
            var inputDone = false
            firstTimestampUs = extractor.sampleTime
            while (true) {
                if (stopped) return false
                if (!inputDone) {
                    val index = codec.dequeueInputBuffer(TIMEOUT_US)
                    if (index >= 0) {
                        val size = extractor.readSampleData(codec.getInputBuffer(index)!!, 0)
                        if (size < 0) {
                            codec.queueInputBuffer(index, 0, 0, 0, MediaCodec.BUFFER_FLAG_END_OF_STREAM)
                            inputDone = true
                        } else {
                            codec.queueInputBuffer(index, 0, size, extractor.sampleTime, 0)
                            extractor.advance()
                        }
                    }
                }
                val index = codec.dequeueOutputBuffer(info, TIMEOUT_US)
                if (index == MediaCodec.INFO_OUTPUT_FORMAT_CHANGED) {
                    inRate = getIntOrDefault(codec.outputFormat, MediaFormat.KEY_SAMPLE_RATE, inRate)
                    inChannels = getIntOrDefault(codec.outputFormat, MediaFormat.KEY_CHANNEL_COUNT, inChannels)
                } else if (index >= 0) {
                    val buffer = codec.getOutputBuffer(index)!!
                    buffer.position(info.offset).limit(info.offset + info.size)
                    // Each pair of bytes is one 16-bit sample, so 4096 valid bytes give 2048
                    // shorts; the buffer goes back to the codec right after the copy.
                    val samples = ShortArray(info.size / 2).also { buffer.order(ByteOrder.LITTLE_ENDIAN).asShortBuffer().get(it) }
                    codec.releaseOutputBuffer(index, false)
                    var pcm = resampler.resample(mixChannels(samples, inChannels, outChannels), outChannels, inRate, sampleRate)
                    // The output array holds four times the input plus 8192 shorts; copyOf keeps
                    // only the count that processing returns.
                    if (touch != null) pcm = ShortArray(pcm.size * 4 + 8192).let { it.copyOf(touch.processing(pcm, it)) }
                    out(toBytes(pcm))
                    // For example, 2,500,000 µs into a 10,000,000 µs track reports 0.25; a
                    // duration of 0 turns reporting off.
                    if (durationUs > 0) progress?.onProgress((info.presentationTimeUs.toFloat() / durationUs).coerceAtMost(1f))
                    // The flag is checked after the buffer is written, so the last samples are
                    // kept.
                    if (info.flags and MediaCodec.BUFFER_FLAG_END_OF_STREAM != 0) break
                }
            }
            // flush makes SoundTouch give out what it still holds, which is read in 8192-short
            // chunks until the count is 0 or less.
            if (touch != null) {
                touch.flush()
                val rest = ShortArray(8192)
                while (true) {
                    val count = touch.readAllBuffer(rest)
                    if (count <= 0) break
                    out(toBytes(rest.copyOf(count)))
                }
            }
            return true
        } finally {
            touch?.release()
            if (started) codec.stop()
            codec.release()
        }
    }

    companion object {
        private val TAG = Log.Tag.Codec
        private const val TIMEOUT_US = 10_000L

        /** Mono is copied to every channel; more channels are averaged down to fewer. */
        @JvmStatic
        fun mixChannels(samples: ShortArray, from: Int, to: Int): ShortArray {
            // Going from 2 to 1, a frame [100, 300] becomes 200, and going from 1 to 2, [5]
            // becomes [5, 5]. The averages use integer division, so [-1, 0] gives 0.
            if (from == to) return samples
            // Trailing samples that don't fill a whole frame are dropped.
            val frames = samples.size / from
            return ShortArray(frames * to) { i ->
                val frame = i / to
                if (from == 1) samples[frame]
                else ((0 until from).sumOf { samples[frame * from + it].toInt() } / from).toShort()
            }
        }

        /**
         * Writes the low byte first: 0x1234 becomes 0x34, 0x12, and -2 becomes 0xFE, 0xFF.
         */
        private fun toBytes(samples: ShortArray): ByteArray =
            ByteArray(samples.size * 2).also { bytes ->
                for (i in samples.indices) {
                    bytes[2 * i] = samples[i].toByte()
                    bytes[2 * i + 1] = (samples[i].toInt() shr 8).toByte()
                }
            }
    }
}
