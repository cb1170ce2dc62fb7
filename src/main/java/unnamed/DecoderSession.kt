package unnamed

import android.media.MediaExtractor
import com.rennovel.audioToolbox.faad.FaadJni
import com.rennovel.foundation.log.Log
import java.io.ByteArrayOutputStream
import java.nio.ByteBuffer

/**
 * The denoised AAC track the editor's player mixes into the shot's own audio: its format (read by
 * AudioDenoiseViewModel.applyNoiseReduction), the extractor over it and its faad decoder.
 * [loadAudio] mixes the decoded samples at a time into a player buffer, at [strength].
 */
class DecoderSession {
    var durationUs = 0L
    var sampleRate = 0
    var frameDurationUs = 0.0
    var sampleDurationUs = 0L
    var channelCount = 0
    var profile = 0
    var frameSize = 0
    var faad: FaadJni? = null
    var extractor: MediaExtractor? = null
    /** The level the shot is denoised at (0 to 1): each sample is the denoised one times it plus the shot's own times the rest, as the export mixes them. */
    var strength = 0f

    private val input: ByteBuffer = ByteBuffer.allocate(64 * 1024)
    private var bytes = ByteArray(0)
    private val pcm = ByteArrayOutputStream()
    private var nextTimeUs = -1L

    /** The extractor's read buffer. */
    fun inputBuffer(): ByteBuffer = input

    /** An array as long as the sample last read into [inputBuffer]. */
    fun byteArray(): ByteArray {
        if (bytes.size != input.limit()) bytes = ByteArray(input.limit())
        return bytes
    }

    /**
     * Mixes the decoded samples from [timeUs] into [buffer] (16-bit PCM, the track's rate and
     * channels) at [strength]; a time the last call did not end at seeks first. Past the end of
     * the track, [buffer] is left as it is.
     */
    fun loadAudio(timeUs: Long, buffer: ByteArray) {
        val faad = faad ?: return
        val extractor = extractor ?: return
        if (channelCount == 0 || sampleRate == 0) return
        val bytesPerUs = 2.0 * channelCount * sampleRate / 1_000_000
        if (nextTimeUs < 0 || kotlin.math.abs(timeUs - nextTimeUs) > frameDurationUs) {
            extractor.seekTo(timeUs, MediaExtractor.SEEK_TO_PREVIOUS_SYNC)
            pcm.reset()
            // The decoded samples start at the sync sample's time, before timeUs.
            val skip = ((timeUs - extractor.sampleTime.coerceAtLeast(0L)) * bytesPerUs).toLong().let { it - it % (2L * channelCount) }
            decodeUntil(faad, extractor, skip + buffer.size)
            val decoded = pcm.toByteArray()
            pcm.reset()
            if (skip < decoded.size) pcm.write(decoded, skip.toInt(), decoded.size - skip.toInt())
        } else {
            decodeUntil(faad, extractor, buffer.size.toLong())
        }
        val decoded = pcm.toByteArray()
        val count = minOf(decoded.size, buffer.size)
        for (at in 0 until count - 1 step 2) {
            val denoised = (decoded[at].toInt() and 0xFF) or (decoded[at + 1].toInt() shl 8)
            val own = (buffer[at].toInt() and 0xFF) or (buffer[at + 1].toInt() shl 8)
            val mixed = (denoised * strength + own * (1f - strength)).toInt()
            buffer[at] = mixed.toByte()
            buffer[at + 1] = (mixed shr 8).toByte()
        }
        pcm.reset()
        pcm.write(decoded, count, decoded.size - count)
        nextTimeUs = timeUs + (buffer.size / bytesPerUs).toLong()
    }

    private fun decodeUntil(faad: FaadJni, extractor: MediaExtractor, size: Long) {
        val out = ByteArray(frameSize.coerceAtLeast(2048) * 4)
        while (pcm.size() < size) {
            input.clear()
            val read = extractor.readSampleData(input, 0)
            if (read < 0) return
            val sample = ByteArray(read)
            input.position(0)
            input.get(sample, 0, read)
            extractor.advance()
            val frame = if (read > 1 && sample[0].toInt() == -1 && (sample[1].toInt() and 9.inv()).toByte().toInt() == -16) {
                sample
            } else {
                AdtsHeaderBuilder.createHeader(read + 7, channelCount, sampleRate, profile) + sample
            }
            val decoded = faad.decodeFrame(frame, frame.size, out)
            if (decoded > 0) writeAsTrack(faad, out, decoded)
        }
    }

    /**
     * Writes faad's samples, at the rate and in the channels its glue reports, at the track's own
     * rate and channels: each of the track's samples is the mean of the decoded ones it spans
     * (two for implicit SBR), each channel the decoded one of its index (the left for mono).
     */
    private fun writeAsTrack(faad: FaadJni, out: ByteArray, size: Int) {
        val channels = faad.channels.coerceAtLeast(1)
        val step = (faad.sampleRate / sampleRate).coerceAtLeast(1)
        for (frame in 0 until size / 2 / channels / step) for (channel in 0 until channelCount) {
            var sum = 0
            for (i in 0 until step) {
                val at = ((frame * step + i) * channels + channel % channels) * 2
                sum += (out[at].toInt() and 0xFF) or (out[at + 1].toInt() shl 8)
            }
            pcm.write(sum / step and 0xFF)
            pcm.write(sum / step shr 8 and 0xFF)
        }
    }

    companion object {
        val LOG_TAG = Log.Tag.Player
    }
}
