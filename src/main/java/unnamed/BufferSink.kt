package unnamed

import android.media.MediaCodec
import android.media.MediaFormat
import java.nio.ByteBuffer

/**
 * Receives the audio encoder's output: its format once, then each encoded buffer.
 */
interface BufferSink {
    fun onAudioFormat(format: MediaFormat)

    fun onAudioBuffer(buffer: ByteBuffer, info: MediaCodec.BufferInfo)
}
