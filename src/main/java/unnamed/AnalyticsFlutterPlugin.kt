/*
 * Wires the Koin-provided bridge host to Flutter by setting a Pigeon analytics API as its listener
 * on attach and clearing that listener on detach.
 */
package unnamed

import io.flutter.embedding.engine.plugins.FlutterPlugin
import org.koin.java.KoinJavaComponent

class AnalyticsFlutterPlugin : FlutterPlugin {
    /**
     * Resolved on first access; a null value when no BridgeHost is defined makes attach do
     * nothing.
     */
    val pluginLazy: Lazy<*> = KoinJavaComponent.injectOrNull<BridgeHost>(BridgeHost::class.java)

    override fun onAttachedToEngine(binding: FlutterPlugin.FlutterPluginBinding) {
        val value = pluginLazy.value as BridgeHost? ?: return
        PigeonAnalyticsApi.Companion
        val api = PigeonAnalyticsApi(binding.binaryMessenger)
        (value as IntelligenceAnalytics).listener = api
    }

    override fun onDetachedFromEngine(binding: FlutterPlugin.FlutterPluginBinding) {
        (pluginLazy.value as? IntelligenceAnalytics)?.listener = null
    }
}
