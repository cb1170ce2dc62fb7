package unnamed

import android.media.MediaCodec
import android.media.MediaFormat
import java.nio.ByteBuffer

/** Writes the AAC frames of an export's audio into the export's muxer, on the thread's track. */
class AacEncodeListener(private val thread: BaseAudioThread) : EncoderListener {
    override fun onFormatReady(format: MediaFormat) {
    }

    override fun onEncodedData(buffer: ByteBuffer, info: MediaCodec.BufferInfo) {
        thread.muxer?.writeSampleData(thread.muxerTrackIndex, buffer, info)
    }
}
