/*
 * Holds a Flutter BinaryMessenger. The companion's shared codec is created on first access to
 * defaultLazy.
 */
package unnamed

import io.flutter.plugin.common.BinaryMessenger

class MessengerHolder2(
    val binaryMessenger: BinaryMessenger,
) : MessageCallbacks {

    companion object {
        val defaultLazy = lazy(CodecFactory.standardCodec)
    }
}
