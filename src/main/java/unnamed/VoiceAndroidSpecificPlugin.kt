/*
 * Flutter plugin whose attach step resolves the Koin-injected VoiceHostApi, if any, and sets a
 * null message handler on the isUriExist channel using the shared codec. Detaching does nothing.
 */
package unnamed

import io.flutter.embedding.engine.plugins.FlutterPlugin
import io.flutter.plugin.common.BasicMessageChannel
import io.flutter.plugin.common.MessageCodec
import org.koin.java.KoinJavaComponent

class VoiceAndroidSpecificPlugin : FlutterPlugin {
    /**
     * injectOrNull yields a lazy that resolves to null when no VoiceHostApi is registered.
     */
    val handler = KoinJavaComponent.injectOrNull<VoiceHostApi>(VoiceHostApi::class.java)

    @Suppress("UNCHECKED_CAST")
    override fun onAttachedToEngine(binding: FlutterPlugin.FlutterPluginBinding) {
        val binaryMessenger = binding.binaryMessenger
        handler.value
        BasicMessageChannel(
            binaryMessenger,
            "dev.flutter.pigeon.voice.VoiceAndroidSpecificHost.isUriExist",
            VoiceHostChannels.codec.value as MessageCodec<Any?>
        ).setMessageHandler(null)
    }

    override fun onDetachedFromEngine(binding: FlutterPlugin.FlutterPluginBinding) {
    }
}
