/*
 * Suspend lambda that reports a progress fraction to Flutter over a BasicMessageChannel on the
 * onProgressUpdated channel. The value goes as a one-element list, and the reply goes to
 * ReplyCallbacks.progressReply.
 */
package unnamed

import io.flutter.plugin.common.BasicMessageChannel
import io.flutter.plugin.common.BinaryMessenger
import io.flutter.plugin.common.MessageCodec
import kotlinx.coroutines.CoroutineScope

class ProgressUpdateLambda(
    private val videoComposition: RequestHolder,
    private val progress: Float
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        // Nothing is sent when flutterApi is null. Progress becomes a percent truncated toward
        // zero, so 0.456 sends 45 and 0.999 sends 99.
        videoComposition.flutterApi?.let { api ->
            val progressLong = (progress * 100).toLong()
            val callback = ReplyCallbacks.progressReply
            // The cast throws if flutterApi holds any other type.
            val flutterApi = api as VideoCompositionFlutterApi
            val channelName = "dev.flutter.pigeon.flutter_module.VideoCompositionFlutter.onProgressUpdated"
            // Selector kind 7 uses the API's own codec; every other kind uses PigeonCodecs.
            @Suppress("UNCHECKED_CAST")
            val codec = when (VideoCompositionFlutterApi.codecSelector.kind) {
                7 -> VideoCompositionFlutterApi.codec.value as MessageCodec<Any?>
                else -> PigeonCodecs.codec.value as MessageCodec<Any?>
            }
            val messenger: BinaryMessenger = flutterApi.binaryMessenger
            BasicMessageChannel(messenger, channelName, codec)
                .send(listOf(progressLong), ChannelReplyHandler(channelName, 8, callback))
        }
    }
}
