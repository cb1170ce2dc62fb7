package unnamed

import io.flutter.embedding.engine.plugins.FlutterPlugin

/**
 * Gives the export's project lookups the Dart side's project API (ProjectFlutter: a shot's
 * project path, title and create source) on the engine's messenger. No host channel of it is in
 * this tree.
 */
class ExportPlugin : FlutterPlugin {
    override fun onAttachedToEngine(binding: FlutterPlugin.FlutterPluginBinding) {
        ProjectCreateSourceApi.hostApi = FlutterMessageApi(binding.binaryMessenger)
    }

    override fun onDetachedFromEngine(binding: FlutterPlugin.FlutterPluginBinding) {
        ProjectCreateSourceApi.hostApi = null
    }
}
