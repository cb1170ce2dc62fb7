/*
 * Builds the AAC-LC format an export's audio is encoded to: sample rate, channels and bit rate
 * come from the source format with fallbacks, and the input size comes from buffer. format must be
 * set before build().
 */
package unnamed

import android.media.MediaCodecInfo
import android.media.MediaFormat

/** The AAC-LC format an export's audio is encoded to, from the source's [format]; [buffer] sizes each input. */
class EncoderConfigBuilder {
    var buffer = ByteArray(0)
    lateinit var format: MediaFormat

    fun build(): MediaFormat {
        val sampleRate = format.getIntOrDefault(MediaFormat.KEY_SAMPLE_RATE, 44100)
        val channelCount = format.getIntOrDefault(MediaFormat.KEY_CHANNEL_COUNT, 1)
        return MediaFormat.createAudioFormat(MediaFormat.MIMETYPE_AUDIO_AAC, sampleRate, channelCount).apply {
            setInteger(MediaFormat.KEY_BIT_RATE, format.getIntOrDefault(MediaFormat.KEY_BIT_RATE, 64000))
            setInteger(MediaFormat.KEY_AAC_PROFILE, MediaCodecInfo.CodecProfileLevel.AACObjectLC)
            // The buffer is left empty unless assigned, so the maximum input size is then 0.
            setInteger(MediaFormat.KEY_MAX_INPUT_SIZE, buffer.size)
            // The codec-specific data uses the same sample rate, profile and channel count as the
            // format.
            setByteBuffer("csd-0", createAdtsHeader(sampleRate, MediaCodecInfo.CodecProfileLevel.AACObjectLC, channelCount))
        }
    }
}
