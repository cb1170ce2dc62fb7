/*
 * Flutter message codec that adds TranscodeParams to the standard types. writeValue tags the
 * object with type byte 128 and writes its eleven fields as a list. readValueOfType recognizes the
 * same tag and rebuilds the object from that list, so the field order must match on both sides.
 * All other values go to StandardMessageCodec.
 */
package unnamed

import io.flutter.plugin.common.StandardMessageCodec
import java.io.ByteArrayOutputStream
import java.nio.ByteBuffer

object StyledTextMessageCodec : StandardMessageCodec() {
    override fun readValueOfType(type: Byte, buffer: ByteBuffer): Any? {
        return when (type) {
            (-128).toByte() -> {
                // A payload that is not a list yields null instead of an object.
                val list = readValue(buffer) as? List<*> ?: return null
                // Numbers may arrive as Int or Long, so each is widened to Long, and null stays
                // null. videoEncode is matched by ordinal, and an unknown ordinal gives null.
                return TranscodeParams(
                    inputMediaFilePath = list[0] as String,
                    outputMediaFilePath = list[1] as String,
                    outputWidth = list[2].let { if (it is Int) it.toLong() else it as Long? },
                    outputHeight = list[3].let { if (it is Int) it.toLong() else it as Long? },
                    gop = list[4].let { if (it is Int) it.toLong() else it as Long? },
                    fps = list[5].let { if (it is Int) it.toLong() else it as Long? },
                    videoBitrate = list[6].let { if (it is Int) it.toLong() else it as Long? },
                    audioBitrate = list[7].let { if (it is Int) it.toLong() else it as Long? },
                    sampleRate = list[8].let { if (it is Int) it.toLong() else it as Long? },
                    channelCount = list[9].let { if (it is Int) it.toLong() else it as Long? },
                    videoEncode = (list[10] as Int?)?.let { n ->
                        TranscodeCodec.entries.firstOrNull { it.ordinal == n }
                    },
                )
            }

            else -> super.readValueOfType(type, buffer)
        }
    }

    override fun writeValue(stream: ByteArrayOutputStream, value: Any?) {
        when (value) {
            is TranscodeParams -> {
                stream.write(128)
                writeValue(
                    stream, listOf(
                        value.inputMediaFilePath,
                        value.outputMediaFilePath,
                        value.outputWidth,
                        value.outputHeight,
                        value.gop,
                        value.fps,
                        value.videoBitrate,
                        value.audioBitrate,
                        value.sampleRate,
                        value.channelCount,
                        value.videoEncode?.ordinal,
                    )
                )
            }

            else -> super.writeValue(stream, value)
        }
    }
}
