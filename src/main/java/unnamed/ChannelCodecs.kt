package unnamed

import io.flutter.plugin.common.MessageCodec

/**
 * The codec of the user-manager channels.
 */
object ChannelCodecs {
    @Suppress("UNCHECKED_CAST")
    val messageCodec: Lazy<MessageCodec<Any?>> = lazy { UserManagerCodec() as MessageCodec<Any?> }
}
