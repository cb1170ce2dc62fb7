/*
 * Flutter plugin that registers two message channels, mergeAudio and cancel, on the engine's
 * binary messenger, using a shared codec. Their handlers are backed by a VideoMergeApi that Koin
 * injects lazily. When Koin has no VideoMergeApi, both channels get null handlers. Afterwards the
 * plugin hands the messenger to the host as flutterApi, and detaching does nothing.
 */
package unnamed

import io.flutter.embedding.engine.plugins.FlutterPlugin
import io.flutter.plugin.common.BasicMessageChannel
import io.flutter.plugin.common.MessageCodec
import org.koin.java.KoinJavaComponent

class VideoCompositionPlugin : FlutterPlugin {
    /**
     * injectOrNull returns a Lazy, so the lookup happens on the first value access inside
     * onAttachedToEngine, and the value is null when no definition exists.
     */
    val hostLazy = KoinJavaComponent.injectOrNull<VideoMergeApi>(VideoMergeApi::class.java)

    override fun onAttachedToEngine(binding: FlutterPlugin.FlutterPluginBinding) {
        val binaryMessenger = binding.binaryMessenger
        val host = hostLazy.value
        val codec = VideoCompositionHostCodec.codec
        // The channel names must match the Dart side exactly for messages to be routed here.
        val mergeAudioChannel = BasicMessageChannel(
            binaryMessenger,
            "dev.flutter.pigeon.flutter_module.VideoCompositionHost.mergeAudio",
            codec.value as MessageCodec<Any?>
        )
        if (host != null) {
            // The mergeAudio handler is built with 0 and the cancel handler with 1, over the same
            // host.
            mergeAudioChannel.setMessageHandler(FlutterMessageHandler(host, 0))
        } else {
            mergeAudioChannel.setMessageHandler(null)
        }
        val cancelChannel = BasicMessageChannel(
            binaryMessenger,
            "dev.flutter.pigeon.flutter_module.VideoCompositionHost.cancel",
            codec.value as MessageCodec<Any?>
        )
        if (host != null) {
            cancelChannel.setMessageHandler(FlutterMessageHandler(host, 1))
        } else {
            cancelChannel.setMessageHandler(null)
        }
        (hostLazy.value as VideoMergeHost?)?.flutterApi = binding.binaryMessenger
    }

    override fun onDetachedFromEngine(binding: FlutterPlugin.FlutterPluginBinding) {
    }
}
