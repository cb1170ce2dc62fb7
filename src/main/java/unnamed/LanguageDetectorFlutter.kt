package unnamed

import io.flutter.plugin.common.BinaryMessenger
import io.flutter.plugin.common.MessageCodec
import io.flutter.plugin.common.StandardMessageCodec

/**
 * The Dart side's language detection (channel
 * dev.flutter.pigeon.flutter_module.LanguageDetectorFlutter.detectLanguage): the camera's script is
 * sent to it when a detector is registered in LanguageDetectorHolder.
 */
class LanguageDetectorFlutter(@JvmField val binaryMessenger: BinaryMessenger) {
    companion object {
        /** Its messages are plain lists. */
        @Suppress("UNCHECKED_CAST")
        @JvmField
        val codec = StandardMessageCodec.INSTANCE as MessageCodec<Any?>
    }
}
