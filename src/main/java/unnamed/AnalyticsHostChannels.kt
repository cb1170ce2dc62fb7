package unnamed

import io.flutter.plugin.common.MessageCodec
import io.flutter.plugin.common.StandardMessageCodec

/**
 * The codec of the analytics host channels: their messages are plain lists and maps.
 */
object AnalyticsHostChannels {
    fun codec(): MessageCodec<Any> = StandardMessageCodec.INSTANCE
}
