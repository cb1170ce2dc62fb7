/*
 * Creates an audio decoder for one MediaFormat and relays its output to an optional listener. The
 * init block picks a decoder by the format's MIME string, which must be present, caps input
 * buffers at 64 KiB, and fills in a missing AAC csd-0 before calling configure. An IOException
 * while creating the codec is logged, not thrown.
 */
package unnamed

import android.media.MediaCodec
import android.media.MediaCodecInfo
import android.media.MediaFormat
import android.util.Log
import java.io.IOException
import java.nio.ByteBuffer

class AudioDecoder(format: MediaFormat, val listener: CodecCallback?) : MediaCodecWrapper() {
    override fun onOutputFormatChanged(format: MediaFormat?) {
        listener?.onOutputFormatChanged(format)
    }

    /**
     * endOfStream is dropped here, so the listener gets only the buffer and its info.
     */
    override fun onOutputBuffer(buffer: ByteBuffer?, info: MediaCodec.BufferInfo?, endOfStream: Boolean) {
        listener?.onOutputBuffer(buffer, info)
    }

    init {
        logMessage(TAG, "Audio Decoder audio format: $format")
        try {
            codec = MediaCodec.createDecoderByType(format.getString(MediaFormat.KEY_MIME)!!)
            // This writes into the caller's format object, the same one passed to configure below.
            format.setInteger(MediaFormat.KEY_MAX_INPUT_SIZE, 64 * 1024)
            val mime = format.getString(MediaFormat.KEY_MIME)
            // AAC decoding needs codec-specific data; build it when the format does not carry any
            if (mime!!.startsWith("audio/mp4a")) {
                val csd = format.getByteBuffer("csd-0")
                if (csd == null || csd.remaining() == 0) {
                    // Missing keys fall back to 44100 Hz, one channel and AAC LC, so a format with
                    // only a MIME gets a header for 44100 Hz mono LC.
                    val sampleRate: Int = getIntOrDefault(format, MediaFormat.KEY_SAMPLE_RATE, 44100)
                    val channelCount: Int = getIntOrDefault(format, MediaFormat.KEY_CHANNEL_COUNT, 1)
                    val profile: Int = getIntOrDefault(format, MediaFormat.KEY_PROFILE, MediaCodecInfo.CodecProfileLevel.AACObjectLC)
                    val header = createAdtsHeader(sampleRate, profile, channelCount)
                    format.setByteBuffer("csd-0", header)
                }
            }
            // A null surface, null crypto and flags 0 configure the codec as a decoder rather than
            // an encoder.
            codec!!.configure(format, null, null, 0)
        } catch (e: IOException) {
            LogPrinter.println(3, TAG, "AudioDecoder Init" + Log.getStackTraceString(e))
        }
    }
}
