/*
 * Extends the standard Flutter message codec with a custom type tag for ChangeEvent, sent as the
 * tag followed by a three-item list of id, label and enabled.
 */
package unnamed

import io.flutter.plugin.common.StandardMessageCodec
import java.io.ByteArrayOutputStream
import java.nio.ByteBuffer

object ExtendedMessageCodec : StandardMessageCodec() {
    override fun readValueOfType(type: Byte, buffer: ByteBuffer): Any? =
        when (type) {
            // The tag written as 128 reads back as the signed byte -128. A non-list payload gives
            // null; an Int id is widened to Long, and a null id throws.
            Byte.MIN_VALUE -> {
                (readValue(buffer) as? List<*>)?.let { list ->
                    ChangeEvent(
                        id =
                        when (val value = list[0]!!) {
                            is Int -> value.toLong()
                            else -> value
                        } as Long,
                        label = list[1] as String,
                        enabled = list[2] as Boolean
                    )
                }
            }
            else -> super.readValueOfType(type, buffer)
        }

    override fun writeValue(stream: ByteArrayOutputStream, value: Any?) {
        when (value) {
            is ChangeEvent -> {
                stream.write(128)
                writeValue(
                    stream,
                    listOf(
                        value.id,
                        value.label,
                        value.enabled
                    )
                )
            }
            else -> super.writeValue(stream, value)
        }
    }
}
