package unnamed

import io.flutter.embedding.engine.plugins.FlutterPlugin
import io.flutter.plugin.common.BasicMessageChannel
import io.flutter.plugin.common.MessageCodec

class VideoCompositionPlugin : FlutterPlugin {
    val hostLazy = LazyFactory.inject(VideoCompositionHost::class.java)

    override fun onAttachedToEngine(binding: FlutterPlugin.FlutterPluginBinding) {
        val binaryMessenger = binding.binaryMessenger
        // The host may be null. In that case both channels get a null handler, so their messages
        // are not handled here.
        val host = hostLazy.value as VideoCompositionHost?
        val codec = VideoCompositionHostCodec.codec
        // The channel names must match the Dart side exactly, or messages never reach these
        // handlers.
        val mergeAudioChannel = BasicMessageChannel(
            binaryMessenger,
            "dev.flutter.pigeon.flutter_module.VideoCompositionHost.mergeAudio",
            codec.value as MessageCodec<Any?>
        )
        if (host != null) {
            // The second argument picks the operation: 0 for mergeAudio, 1 for cancel.
            mergeAudioChannel.setMessageHandler(HostMessageHandler(host, 0))
        } else {
            mergeAudioChannel.setMessageHandler(null)
        }
        val cancelChannel = BasicMessageChannel(
            binaryMessenger,
            "dev.flutter.pigeon.flutter_module.VideoCompositionHost.cancel",
            codec.value as MessageCodec<Any?>
        )
        if (host != null) {
            cancelChannel.setMessageHandler(HostMessageHandler(host, 1))
        } else {
            cancelChannel.setMessageHandler(null)
        }
        (hostLazy.value as RequestHolder).flutterApi = MessengerHolder2(binding.binaryMessenger)
    }

    override fun onDetachedFromEngine(binding: FlutterPlugin.FlutterPluginBinding) {
    }
}
