package unnamed

import android.media.MediaCodec
import android.media.MediaFormat
import android.media.MediaMuxer
import java.nio.ByteBuffer

/**
 * Writes an encoder's AAC frames into [muxer]: the track is added and the muxer started on the
 * output format, then each frame is stamped [frameDurationUs] after the one before, from
 * [presentationTimeUs][0], for at most [frameCount] frames.
 */
class EncodedSampleWriter(
    private val presentationTimeUs: LongArray,
    private val trackHolder: TrackHolder,
    private val frameCount: Int,
    private val frameDurationUs: Int,
    private val muxer: MediaMuxer,
    private val trackIndex: IntArray,
) {
    private var written = 0

    fun onFormat(format: MediaFormat) {
        trackIndex[0] = muxer.addTrack(format)
        muxer.start()
        trackHolder.started = true
    }

    fun onFrame(buffer: ByteBuffer, info: MediaCodec.BufferInfo) {
        if (!trackHolder.started || info.size <= 0 || info.flags and MediaCodec.BUFFER_FLAG_CODEC_CONFIG != 0) return
        if (written >= frameCount) return
        info.presentationTimeUs = presentationTimeUs[0]
        muxer.writeSampleData(trackIndex[0], buffer, info)
        presentationTimeUs[0] += frameDurationUs.toLong()
        written++
    }
}
