package unnamed

import android.media.MediaCodec
import android.media.MediaCodecInfo
import android.media.MediaFormat

/** Asks whether an encoder takes [format], as the export will configure it (input from a surface). */
class EncoderProbe(private val format: MediaFormat) {
    /** The format the encoder was configured with, or null when no encoder of its type takes it. */
    fun probe(): MediaFormat? {
        if (!format.containsKey(MediaFormat.KEY_COLOR_FORMAT)) {
            format.setInteger(MediaFormat.KEY_COLOR_FORMAT, MediaCodecInfo.CodecCapabilities.COLOR_FormatSurface)
        }
        val codec = try {
            MediaCodec.createEncoderByType(format.getString(MediaFormat.KEY_MIME)!!)
        } catch (e: Exception) {
            return null
        }
        return try {
            codec.configure(format, null, null, MediaCodec.CONFIGURE_FLAG_ENCODE)
            codec.inputFormat
        } catch (e: Exception) {
            null
        } finally {
            codec.release()
        }
    }
}
