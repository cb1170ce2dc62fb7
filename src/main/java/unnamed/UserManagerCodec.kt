/*
 * Lets ChannelArg values cross the channel as type byte 128 followed by a four-item list.
 */
package unnamed

import io.flutter.plugin.common.StandardMessageCodec
import java.io.ByteArrayOutputStream
import java.nio.ByteBuffer

/**
 * The standard codec plus the user's membership (type 128), its fields as a list in declaration
 * order.
 */
class UserManagerCodec : StandardMessageCodec() {
    override fun readValueOfType(type: Byte, buffer: ByteBuffer): Any? {
        return when (type) {
            (-128).toByte() -> (readValue(buffer) as? List<*>)?.let {
                // The byte 128 arrives as -128 once it is signed, and the list must keep the same
                // order as writeValue; numbers widen to Long because the standard codec may return
                // Int.
                ChannelArg((it[0] as Number?)?.toLong(), it[1] as String?, it[2] as String?, (it[3] as Number?)?.toLong())
            }
            else -> super.readValueOfType(type, buffer)
        }
    }

    override fun writeValue(stream: ByteArrayOutputStream, value: Any?) {
        if (value is ChannelArg) {
            stream.write(128)
            writeValue(stream, listOf(value.id, value.value, value.productId, value.expiresAt))
        } else {
            super.writeValue(stream, value)
        }
    }
}
