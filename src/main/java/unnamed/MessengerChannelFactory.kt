/*
 * Wraps a Flutter BinaryMessenger. defaultInstance is built on first access from
 * FlutterNavigator.engine's messenger and throws while that engine is null.
 */
package unnamed

import io.flutter.plugin.common.BinaryMessenger

class MessengerChannelFactory(private val binaryMessenger: BinaryMessenger) :
    LanguageDetectorHost {
    companion object {
        val defaultInstance: MessengerChannelFactory by lazy {
            MessengerChannelFactory(FlutterNavigator.engine!!.dartExecutor.binaryMessenger)
        }
    }
}
