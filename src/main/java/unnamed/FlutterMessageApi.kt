package unnamed

import io.flutter.plugin.common.BinaryMessenger
import io.flutter.plugin.common.MessageCodec
import io.flutter.plugin.common.StandardMessageCodec

/**
 * The shot queries cast the registered project API to this class to reach its messenger.
 */
class FlutterMessageApi(@JvmField val binaryMessenger: BinaryMessenger) : ProjectApi {
    companion object {
        /** The codec of the project channels: their messages are plain lists. */
        @Suppress("UNCHECKED_CAST")
        @JvmField
        val codec = StandardMessageCodec.INSTANCE as MessageCodec<Any?>
    }
}
