/*
 * Extends Flutter's standard message codec so that AudioExtractParams can cross the platform
 * channel. writeValue tags such a value with type byte 128 and then writes its seven fields as a
 * list. readValueOfType turns byte 128 back into the object by reading that list by position. Any
 * other value falls through to the standard encoding, so the field order in both methods must stay
 * identical.
 */
package unnamed

import io.flutter.plugin.common.StandardMessageCodec
import java.io.ByteArrayOutputStream
import java.nio.ByteBuffer

class ClipMessageCodec : StandardMessageCodec() {

    public companion object {
        @JvmField
        val INSTANCE = ClipMessageCodec()
    }

    override fun readValueOfType(type: Byte, buffer: ByteBuffer): Any? {
        when (type) {
            // Numeric fields may arrive as Int or Long, depending on how the standard codec sized
            // them, and are widened to Long. An unknown fileFormat raw value makes the non-null
            // assertion throw.
            128.toByte() -> {
                return (readValue(buffer) as? List<Object?>)?.run {
                    AudioExtractParams(
                        inputPath = this[0] as String,
                        outputPath = this[1] as String,
                        fileFormat = (this[2] as Int).let { raw ->
                            SegmentType.values().firstOrNull { it.raw == raw }!!
                        },
                        outputSampleRate = (this[3] as? Int)?.toLong() ?: (this[3] as Long),
                        outputChannel = (this[4] as? Int)?.toLong() ?: (this[4] as Long),
                        bitrate = (this[5] as? Int)?.toLong() ?: (this[5] as Long),
                        onlyExtractAudio = this[6] as Boolean?
                    )
                }
            }
            else -> return super.readValueOfType(type, buffer)
        }
    }

    override fun writeValue(stream: ByteArrayOutputStream, value: Any?) {
        when (value) {
            is AudioExtractParams -> {
                // This tag must equal the type byte checked in readValueOfType, or the value will
                // not decode back into AudioExtractParams.
                stream.write(128)
                writeValue(
                    stream,
                    listOf(
                        value.inputPath,
                        value.outputPath,
                        value.fileFormat.raw,
                        value.outputSampleRate,
                        value.outputChannel,
                        value.bitrate,
                        value.onlyExtractAudio
                    )
                )
            }
            else -> super.writeValue(stream, value)
        }
    }
}
