package unnamed

import io.flutter.embedding.engine.plugins.FlutterPlugin

class AnalyticsFlutterPlugin : FlutterPlugin {
    /**
     * The bridge is resolved lazily, on first attach.
     */
    val pluginLazy: Lazy<*> = LazyFactory.inject(AnalyticsBridge::class.java)

    override fun onAttachedToEngine(binding: FlutterPlugin.FlutterPluginBinding) {
        val value = pluginLazy.value as AnalyticsBridge
        AnalyticsFlutterApi.companion
        val api = AnalyticsFlutterApi(binding.binaryMessenger)
        (value as AnalyticsBridgeImpl).flutterApi = api
    }

    override fun onDetachedFromEngine(binding: FlutterPlugin.FlutterPluginBinding) {
    }
}
