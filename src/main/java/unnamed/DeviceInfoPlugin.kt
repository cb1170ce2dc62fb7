package unnamed

import io.flutter.embedding.engine.plugins.FlutterPlugin

/**
 * One of the plugins BlinkInitializer adds to the engine. No handler or host API of it is in this
 * tree, so it registers no channel.
 */
class DeviceInfoPlugin : FlutterPlugin {
    override fun onAttachedToEngine(binding: FlutterPlugin.FlutterPluginBinding) {
    }

    override fun onDetachedFromEngine(binding: FlutterPlugin.FlutterPluginBinding) {
    }
}
