package unnamed

import android.media.MediaCodec
import android.media.MediaFormat
import java.nio.ByteBuffer

/** Hears a decoder's output: its format once known, then each decoded buffer. */
interface CodecCallback {
    fun onOutputFormatChanged(format: MediaFormat?)

    fun onOutputBuffer(buffer: ByteBuffer?, info: MediaCodec.BufferInfo?)
}
