package unnamed

import io.flutter.plugin.common.BinaryMessenger
import io.flutter.plugin.common.MessageCodec
import io.flutter.plugin.common.StandardMessageCodec

/**
 * The Dart side's user-manager API: UserSessionManager sends its calls on this messenger.
 */
class UserManagerFlutterApi(val binaryMessenger: BinaryMessenger) {
    companion object {
        val codec: MessageCodec<Any?> = StandardMessageCodec.INSTANCE
    }
}
