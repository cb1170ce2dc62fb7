/*
 * Registers two Flutter message channels for the AppManagerHost API when the plugin attaches to an
 * engine, and both use the shared pigeon codec. Each channel gets a PresetOverrideHandler that
 * wraps the injected host API, with 0 for rating-trigger overrides and 1 for preset template
 * config overrides. When Koin has no host API bound, both handlers are cleared instead.
 */
package unnamed

import io.flutter.embedding.engine.plugins.FlutterPlugin
import io.flutter.plugin.common.BasicMessageChannel
import io.flutter.plugin.common.MessageCodec
import org.koin.java.KoinJavaComponent

class AppManagerHostPlugin : FlutterPlugin {
    /**
     * Resolved lazily through Koin; it is null rather than throwing when no binding exists.
     */
    private val hostApi: AppManagerHostApi? by KoinJavaComponent.injectOrNull<AppManagerHostApi>(AppManagerHostApi::class.java)

    @Suppress("UNCHECKED_CAST")
    override fun onAttachedToEngine(binding: FlutterPlugin.FlutterPluginBinding) {
        val binaryMessenger = binding.getBinaryMessenger()
        // It is read once, so both channels get the same instance from a single lookup.
        val value = hostApi
        val codec = AppManagerHostCodecs.codec
        val channel = BasicMessageChannel(
            binaryMessenger,
            "dev.flutter.pigeon.flutter_module.AppManagerHost.overrideRatingTriggers",
            codec.value as MessageCodec<Any?>
        )
        if (value != null) {
            channel.setMessageHandler(PresetOverrideHandler(value, 0))
        } else {
            channel.setMessageHandler(null)
        }
        val channel1 = BasicMessageChannel(
            binaryMessenger,
            "dev.flutter.pigeon.flutter_module.AppManagerHost.overridePresetTemplateConfig",
            codec.value as MessageCodec<Any?>
        )
        if (value != null) {
            channel1.setMessageHandler(PresetOverrideHandler(value, 1))
        } else {
            channel1.setMessageHandler(null)
        }
    }

    override fun onDetachedFromEngine(binding: FlutterPlugin.FlutterPluginBinding) {
    }
}
