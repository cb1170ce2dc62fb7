package unnamed

import android.media.MediaCodec
import android.media.MediaFormat
import android.media.MediaMuxer
import java.nio.ByteBuffer

/**
 * Encodes the PCM that arrives in [pcm] to AAC and muxes it into [outputPath]: [WriterTask] feeds
 * the encoder while [running], the encoder's output comes back here. [active] turns false when
 * writing fails.
 */
class AudioMuxerWriter(
    val outputPath: String,
    val pcm: PcmSink,
    val channelCount: Int,
    val sampleRate: Int,
    val bitrate: Int,
) : EncoderListener {
    @Volatile
    var running = false

    @Volatile
    var active = false
    var muxer: MediaMuxer? = null
    var codec: AacAudioEncoder? = null
    var writerThread: Thread? = null
    private var track = -1

    override fun onFormatReady(format: MediaFormat) {
        track = muxer!!.addTrack(format)
        muxer!!.start()
    }

    override fun onEncodedData(buffer: ByteBuffer, info: MediaCodec.BufferInfo) {
        if (track < 0) onFormatReady(codec!!.codec.outputFormat)
        muxer!!.writeSampleData(track, buffer, info)
    }

    /** Stops the muxer if it started; false when nothing was written. */
    fun finish(): Boolean {
        val started = track >= 0
        if (started) muxer?.stop()
        muxer?.release()
        return started
    }
}
