/*
 * Sends a language and status pair from Kotlin to the Dart side over a Pigeon message channel, and
 * turns the reply into a Result passed to the caller's callback. The reply is decoded with the
 * standard codec. A list with more than one element is read as an error made of code, message and
 * details. Any other list counts as success. A reply that is not a list, such as null, becomes a
 * channel-error failure naming the channel.
 */
package unnamed

import io.flutter.plugin.common.BasicMessageChannel
import io.flutter.plugin.common.BinaryMessenger
import io.flutter.plugin.common.MessageCodec
import io.flutter.plugin.common.StandardMessageCodec

/**
 * Generated class from Pigeon that represents Flutter messages that can be called from Kotlin.
 */
@Suppress("UNCHECKED_CAST")
class AIModelManagerFlutterApi(val binaryMessenger: BinaryMessenger) {
    companion object {
        /** The codec used by AIModelManagerFlutterApi. */
        val codec: MessageCodec<Any?> = StandardMessageCodec.INSTANCE as MessageCodec<Any?>

    }

    fun sendStatusUpdate(
        languageArg: String,
        statusArg: String,
        callback: (Result<Unit>) -> Unit
    ) {
        val channelName =
            "dev.flutter.pigeon.flutter_module.AIModelManagerFlutter.onStatusUpdate"
        val channel = BasicMessageChannel(binaryMessenger, channelName, codec)
        // Arguments are sent as a two-element list, language first and status second, and the Dart
        // handler reads them in that order.
        channel.send(listOf(languageArg, statusArg)) {
            if (it is List<*>) {
                if (it.size > 1) {
                    callback(
                        Result.failure(
                            CodedException2(
                                it[0] as String,
                                it[1] as String,
                                it[2] as String?
                            )
                        )
                    )
                } else {
                    callback(Result.success(Unit))
                }
            } else {
                callback(Result.failure(CodedException2("channel-error", "Unable to establish connection on channel: '$channelName'.", "")))
            }
        }
    }
}
