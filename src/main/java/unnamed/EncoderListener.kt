package unnamed

import android.media.MediaCodec
import android.media.MediaFormat
import java.nio.ByteBuffer

/** Hears an encoder's output: its format once known, then each encoded buffer. */
interface EncoderListener {
    fun onFormatReady(format: MediaFormat)

    fun onEncodedData(buffer: ByteBuffer, info: MediaCodec.BufferInfo)
}
