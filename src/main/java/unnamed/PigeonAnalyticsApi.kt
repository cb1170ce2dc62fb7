/*
 * Sends analytics events over a Flutter message channel. Each saveEvent call builds a new channel
 * on messenger with the lazily created standard codec, sends the name and properties as one list,
 * and hands the reply, channel name and callback to ChannelReplyHandler.
 */
package unnamed

import io.flutter.plugin.common.BasicMessageChannel
import io.flutter.plugin.common.BinaryMessenger
import io.flutter.plugin.common.MessageCodec
import io.flutter.plugin.common.StandardMessageCodec

class PigeonAnalyticsApi(val messenger: BinaryMessenger) : BiEventListener {

  fun saveEvent(eventNameArg: String, propertiesArg: Map<String, Any?>?, callback: (Result<Any?>) -> Unit) {
    val channelName = "dev.flutter.pigeon.analytics.AnalyticsServiceFlutter.saveEvent"
    val channel = BasicMessageChannel(messenger, channelName, codec)
    channel.send(listOf(eventNameArg, propertiesArg), ChannelReplyHandler(channelName, 4, callback))
  }
  companion object {
    @Suppress("UNCHECKED_CAST")
    val codec: MessageCodec<Any?> by lazy { StandardMessageCodec.INSTANCE as MessageCodec<Any?> }
  }
}
