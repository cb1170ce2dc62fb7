package unnamed

import android.media.MediaCodec
import android.media.MediaExtractor
import android.media.MediaFormat

/** A video track's decoder tried out (VideoCompatibilityUtils.isVideoDecodable): made for the track's format, then configured. */
class VideoDecoderProbe {
    var trackIndex = -1
    var inputEnded = false
    lateinit var extractor: MediaExtractor
    var format: MediaFormat? = null
    var codecHolder: CodecHolder? = null

    /** The decoder, once configured. */
    var decoder: MediaCodec? = null

    fun createDecoder() {
        codecHolder = CodecHolder(MediaCodec.createDecoderByType(format!!.getString(MediaFormat.KEY_MIME)!!))
    }

    fun configure() {
        val codec = codecHolder!!.codec
        codec.configure(format, null, null, 0)
        decoder = codec
    }

    class CodecHolder(val codec: MediaCodec)
}
