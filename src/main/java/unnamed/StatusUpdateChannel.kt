/*
 * Sends a language and status pair to Dart on a fixed channel using the shared standard codec,
 * then reports the result through the callback. A reply list longer than one item is an error
 * whose first item is the message, and any other list means success.
 */
package unnamed

import io.flutter.plugin.common.BasicMessageChannel
import io.flutter.plugin.common.BinaryMessenger
import io.flutter.plugin.common.MessageCodec
import io.flutter.plugin.common.StandardMessageCodec

// Sends status updates to Flutter over a Pigeon message channel.
class StatusUpdateChannel(val binaryMessenger: BinaryMessenger) : StatusUpdateApi {
  companion object {
    /** The codec used by StatusUpdateChannel. */
    @Suppress("UNCHECKED_CAST")
    val codecLazy = lazy { StandardMessageCodec.INSTANCE as MessageCodec<Any?> }
  }
  override fun sendStatusUpdate(languageArg: String, statusArg: String, callback: (Throwable?) -> Unit) {
    val channelName = "dev.flutter.pigeon.flutter_module.SampleProjectProviderFlutter.onStatusUpdate"
    // A new channel is built on every call, while the codec is resolved only once.
    val channel = BasicMessageChannel<Any?>(binaryMessenger, channelName, codecLazy.value)
    channel.send(listOf(languageArg, statusArg)) {
      if (it is List<*>) {
        if (it.size > 1) {
          callback(IllegalStateException(it[0] as? String))
        } else {
          callback(null)
        }
      } else {
        // A reply that is not a list counts as no reply.
        callback(IllegalStateException("No reply on channel $channelName"))
      }
    }
  }
}
