/*
 * Exposes an analytics host to Flutter by registering six named message channels on the engine's
 * messenger when the plugin attaches. The host is looked up once from Koin and may be null, in
 * which case every channel's handler is cleared instead of set. Each channel gets its own
 * PluginMessageHandler built around the same host and a distinct index from 0 to 5. Last, a
 * PigeonAnalyticsApi built on the same messenger is installed as the host's listener, and
 * detaching clears it again.
 */
package unnamed

import io.flutter.embedding.engine.plugins.FlutterPlugin
import io.flutter.plugin.common.BasicMessageChannel
import org.koin.java.KoinJavaComponent

class AnalyticsFlutterPlugin2 : FlutterPlugin {

    /**
     * injectOrNull yields a lazy holder that is first resolved in onAttachedToEngine and holds
     * null when Koin has no BridgeHost.
     */
    val analyticsHostLazy = KoinJavaComponent.injectOrNull<BridgeHost>(BridgeHost::class.java)

    override fun onAttachedToEngine(binding: FlutterPlugin.FlutterPluginBinding) {
        val binaryMessenger = binding.binaryMessenger
        // The host is read once so all six channels and the listener assignment see the same
        // instance.
        val analyticsHost = analyticsHostLazy.value
        val channel = BasicMessageChannel(
            binaryMessenger,
            "dev.flutter.pigeon.analytics.AnalyticsServiceHost.setUserTags",
            AnalyticsHostChannels.codec()
        )
        if (analyticsHost != null) {
            // Index 0 pairs this handler with setUserTags; each later channel takes the next
            // index, up to 5 for uploadAiTranslateVideo.
            channel.setMessageHandler(PluginMessageHandler(analyticsHost, 0))
        } else {
            // Without a host, any handler already registered under this channel name is removed.
            channel.setMessageHandler(null)
        }
        val channel1 = BasicMessageChannel(
            binaryMessenger,
            "dev.flutter.pigeon.analytics.AnalyticsServiceHost.enableDiagnosticMode",
            AnalyticsHostChannels.codec()
        )
        if (analyticsHost != null) {
            channel1.setMessageHandler(PluginMessageHandler(analyticsHost, 1))
        } else {
            channel1.setMessageHandler(null)
        }
        val channel2 = BasicMessageChannel(
            binaryMessenger,
            "dev.flutter.pigeon.analytics.AnalyticsServiceHost.uploadAllLogs",
            AnalyticsHostChannels.codec()
        )
        if (analyticsHost != null) {
            channel2.setMessageHandler(PluginMessageHandler(analyticsHost, 2))
        } else {
            channel2.setMessageHandler(null)
        }
        val channel3 = BasicMessageChannel(
            binaryMessenger,
            "dev.flutter.pigeon.analytics.AnalyticsServiceHost.uploadVideoMetadata",
            AnalyticsHostChannels.codec()
        )
        if (analyticsHost != null) {
            channel3.setMessageHandler(PluginMessageHandler(analyticsHost, 3))
        } else {
            channel3.setMessageHandler(null)
        }
        val channel4 = BasicMessageChannel(
            binaryMessenger,
            "dev.flutter.pigeon.analytics.AnalyticsServiceHost.uploadUserVideo",
            AnalyticsHostChannels.codec()
        )
        if (analyticsHost != null) {
            channel4.setMessageHandler(PluginMessageHandler(analyticsHost, 4))
        } else {
            channel4.setMessageHandler(null)
        }
        val channel5 = BasicMessageChannel(
            binaryMessenger,
            "dev.flutter.pigeon.analytics.AnalyticsServiceHost.uploadAiTranslateVideo",
            AnalyticsHostChannels.codec()
        )
        if (analyticsHost != null) {
            channel5.setMessageHandler(PluginMessageHandler(analyticsHost, 5))
        } else {
            channel5.setMessageHandler(null)
        }
        // A null host skips the listener assignment, so no callback API is kept.
        val analyticsApi = PigeonAnalyticsApi(binding.binaryMessenger)
        (analyticsHost as IntelligenceAnalytics?)?.listener = analyticsApi
    }

    /**
     * The listener holding this engine's messenger is dropped on detach.
     */
    override fun onDetachedFromEngine(binding: FlutterPlugin.FlutterPluginBinding) {
        (analyticsHostLazy.value as? IntelligenceAnalytics)?.listener = null
    }
}
