package unnamed

import android.media.MediaCodec
import android.media.MediaFormat
import java.nio.ByteBuffer

/**
 * Receives a video encoder's output: its format once, then each encoded buffer.
 */
interface EncoderCallback {
    fun onFormat(format: MediaFormat)

    fun onBuffer(buffer: ByteBuffer, info: MediaCodec.BufferInfo)
}
