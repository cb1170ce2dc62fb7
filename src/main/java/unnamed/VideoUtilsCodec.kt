package unnamed

import io.flutter.plugin.common.StandardMessageCodec
import java.io.ByteArrayOutputStream
import java.nio.ByteBuffer

/**
 * The standard codec plus the video utility types, each a type byte then its fields as a list in
 * declaration order: 128 a thumbnail request (from Dart), 129 a media's metadata (to Dart). Enums
 * go as their ordinal.
 */
class VideoUtilsCodec : StandardMessageCodec() {
    override fun readValueOfType(type: Byte, buffer: ByteBuffer): Any? {
        return when (type) {
            (-128).toByte() -> (readValue(buffer) as? List<*>)?.let {
                ThumbnailParams(
                    it[0] as String,
                    it[1] as String,
                    (it[2] as Int?)?.let { n -> ThumbnailFormat.entries[n] },
                    toLong(it[3]),
                    toLong(it[4]),
                    toLong(it[5]),
                    toLong(it[6]),
                    it[7] as Boolean?,
                )
            }
            else -> super.readValueOfType(type, buffer)
        }
    }

    override fun writeValue(stream: ByteArrayOutputStream, value: Any?) {
        when (value) {
            is ThumbnailParams -> {
                stream.write(128)
                writeValue(stream, with(value) { listOf(path, thumbnailPath, format?.ordinal, quality, timestamp, width, height, crop) })
            }
            is FullMediaMetadata -> {
                stream.write(129)
                writeValue(stream, with(value) {
                    listOf(
                        duration, mimeType, bitrate, width, height, rotation, videoBitrate, fps, videoProfile, audioProfile,
                        colorStandard, colorTransfer, colorRange, videoEncoder, audioChannel, audioBitrate, sampleRate,
                        audioEncoder, audioTracks, videoTracks, hasSupportedVideoEncoder, hasSupportedVideoDecoder, fileName,
                        fileSize, gop, avcCapability, hevcCapability, videoStartAt, audioStartAt,
                    )
                })
            }
            else -> super.writeValue(stream, value)
        }
    }

    /** Small integers arrive as Int, larger ones as Long. */
    private fun toLong(value: Any?): Long? = (value as Number?)?.toLong()
}
