/*
 * Registers the handlers for two message channels, extract and cancel, when the plugin attaches to
 * an engine. Both channels share one host API instance and one codec, and each gets an
 * AudioExtractMessageHandler told apart by the number 0 or 1. When no API is bound, both handlers
 * are cleared instead. Afterwards the API, if it is a ProgressPresenter, gets a Presenter on the
 * same messenger.
 */
package unnamed

import io.flutter.embedding.engine.plugins.FlutterPlugin
import io.flutter.plugin.common.BasicMessageChannel
import org.koin.java.KoinJavaComponent

class AudioExtractorPlugin : FlutterPlugin {
    /**
     * injectOrNull returns a Lazy, so Koin is first queried when value is read, and a missing
     * binding yields null instead of an exception.
     */
    val hostApi = KoinJavaComponent.injectOrNull<AudioExtractorApi>(AudioExtractorApi::class.java)

    override fun onAttachedToEngine(binding: FlutterPlugin.FlutterPluginBinding) {
        val binaryMessenger = binding.binaryMessenger
        // hostApi.value is read again below and, when it is a ProgressPresenter,
        // given a presenter.
        val api: AudioExtractorApi? = hostApi.value

        val extractChannel = BasicMessageChannel<Any?>(
            binaryMessenger,
            "dev.flutter.pigeon.flutter_module.AudioExtractorHost.extract",
            AudioExtractorHost.codec.value
        )
        if (api != null) {
            extractChannel.setMessageHandler(AudioExtractMessageHandler(api, 0))
        } else {
            extractChannel.setMessageHandler(null)
        }

        val cancelChannel = BasicMessageChannel<Any?>(
            binaryMessenger,
            "dev.flutter.pigeon.flutter_module.AudioExtractorHost.cancel",
            AudioExtractorHost.codec.value
        )
        if (api != null) {
            cancelChannel.setMessageHandler(AudioExtractMessageHandler(api, 1))
        } else {
            cancelChannel.setMessageHandler(null)
        }

        (hostApi.value as? ProgressPresenter)?.presenter =
            Presenter(binding.binaryMessenger)
    }

    override fun onDetachedFromEngine(binding: FlutterPlugin.FlutterPluginBinding) {}
}
