/*
 * Registers the asset_delivery method channel with Flutter and answers only loadTextContent; every
 * other method replies notImplemented. Each call starts a StringQueryLambda on the Default
 * dispatcher, which gets the plugin, the string argument and the reply.
 */
package unnamed

import android.content.Context
import io.flutter.embedding.engine.plugins.FlutterPlugin
import io.flutter.plugin.common.MethodCall
import io.flutter.plugin.common.MethodChannel
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class AssetDeliveryPlugin : FlutterPlugin, MethodChannel.MethodCallHandler {
    private lateinit var channel : MethodChannel
    /**
     * Set on attach and cleared on detach, so it is null outside the engine binding.
     */
    var applicationContext: Context? = null
    override fun onAttachedToEngine(flutterPluginBinding: FlutterPlugin.FlutterPluginBinding) {
        channel = MethodChannel(flutterPluginBinding.binaryMessenger, "asset_delivery")
        channel.setMethodCallHandler(this)
        applicationContext = flutterPluginBinding.applicationContext
    }

    override fun onMethodCall(call: MethodCall, result: MethodChannel.Result) {
        if (call.method == "loadTextContent") {
            // The argument must be a String; any other type throws ClassCastException before
            // anything is launched.
            MainDispatchers.scope.launch(Dispatchers.Default, block = StringQueryLambda(this, call.arguments as String, result, null) as suspend CoroutineScope.() -> Unit)
        } else {
            result.notImplemented()
        }
    }

    override fun onDetachedFromEngine(binding: FlutterPlugin.FlutterPluginBinding) {
        channel.setMethodCallHandler(null)
        applicationContext = null
    }
}
