package unnamed

import io.flutter.embedding.engine.plugins.FlutterPlugin
import io.flutter.plugin.common.BasicMessageChannel
import io.flutter.plugin.common.MessageCodec
import org.koin.java.KoinJavaComponent

/**
 * Registers the video transcode channels (transcode, cancel) and gives the transcode service the
 * messenger that its progress goes back on.
 */
class VideoTranscodePlugin : FlutterPlugin {
    val serviceLazy = KoinJavaComponent.injectOrNull<TranscodeService>(TranscodeService::class.java)

    @Suppress("UNCHECKED_CAST")
    override fun onAttachedToEngine(binding: FlutterPlugin.FlutterPluginBinding) {
        val service = serviceLazy.value
        val codec = StyledTextMessageCodec as MessageCodec<Any?>
        // Without a service both channels stay unhandled.
        listOf("transcode", "cancel").forEachIndexed { kind, method ->
            BasicMessageChannel(binding.binaryMessenger, "dev.flutter.pigeon.flutter_module.VideoTranscodeHost.$method", codec)
                .setMessageHandler(service?.let { TranscodeMessageHandler(it, kind) })
        }
        (service as TranscodeServiceImpl?)?.flutterApi = binding.binaryMessenger
    }

    override fun onDetachedFromEngine(binding: FlutterPlugin.FlutterPluginBinding) {
    }
}
