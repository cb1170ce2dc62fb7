/*
 * Sends a ChangeEvent to the Flutter side over a pigeon BasicMessageChannel and hands the reply to
 * a callback through ChannelReplyHandler.
 */
package unnamed

import io.flutter.plugin.common.BasicMessageChannel
import io.flutter.plugin.common.BinaryMessenger
import io.flutter.plugin.common.MessageCodec

class AwsServiceFlutterApi(@JvmField val binaryMessenger: BinaryMessenger) {

    fun sendResult(resultArg: ChangeEvent, callback: (Result<Any?>) -> Unit) {
        val channelName = "dev.flutter.pigeon.flutter_module.AWSServiceFlutter.onResult"
        val channel = BasicMessageChannel<Any?>(
            binaryMessenger,
            channelName,
            codec
        )
        // The event is wrapped in a one-element list. A new channel object is built on the shared
        // codec for every call.
        channel.send(listOf(resultArg), ChannelReplyHandler(channelName, 14, callback))
    }

    companion object {
        @JvmField
        val codec: MessageCodec<Any?> = ExtendedMessageCodec as MessageCodec<Any?>
    }
}
