/*
 * Wraps a BinaryMessenger as an AppLinkHandler; its companion holds a ChannelVersion(6, 0) and a
 * codec that is created on first access.
 */
package unnamed

import io.flutter.plugin.common.BinaryMessenger

class FlutterMessengerHolder(
    val binaryMessenger: BinaryMessenger
) : AppLinkHandler {

    companion object {
        val version = ChannelVersion(
            6,
            0
        )

        val lazyCodec = lazy(CodecProvider.standardCodec)
    }
}
