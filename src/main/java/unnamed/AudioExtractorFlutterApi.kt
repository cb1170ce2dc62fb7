/*
 * Sends an AudioExtractorRequest over a Pigeon BasicMessageChannel to the Flutter side and passes
 * the reply to an AudioExtractorCallback through ChannelReplyHandler, with every send encoded by
 * one codec shared in the companion object.
 */
package unnamed

import io.flutter.plugin.common.BasicMessageChannel
import io.flutter.plugin.common.BinaryMessenger

class AudioExtractorFlutterApi(@JvmField val binaryMessenger: BinaryMessenger) : AudioExtractorApi {
    fun onResult(msgArg: AudioExtractorRequest, callback: AudioExtractorCallback) {
        // Each call builds a fresh channel on the same name; the message is a one-element list
        // holding only the request.
        BasicMessageChannel<Any>(
            binaryMessenger,
            "dev.flutter.pigeon.flutter_module.AudioExtractorFlutter.onResult",
            codecHolder.getCodec()
        ).send(
            listOf(msgArg),
            ChannelReplyHandler(
                "dev.flutter.pigeon.flutter_module.AudioExtractorFlutter.onResult",
                7,
                callback
            )
        )
    }

    companion object {
        @JvmField
        val codecHolder: DataCodecHolder

        @JvmField
        val lazyValue: Lazy<*>

        init {
            // Created once, when the class is first loaded, and shared by every instance.
            codecHolder = DataCodecHolder(7, 0)
            // The lazy value is computed on first access only, not here.
            lazyValue = lazy(SelectorLambda.INSTANCE)
        }
    }
}
