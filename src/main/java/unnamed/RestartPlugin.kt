/*
 * Flutter plugin that restarts the host app when asked over the "restart" method channel.
 * onAttachedToEngine must run first, because it sets the lateinit context and channel that
 * onMethodCall and onDetachedFromEngine use. A "restartApp" call starts the app's launch activity
 * in a fresh task that replaces the old one, then ends the process. Any other method gets
 * notImplemented.
 */
package unnamed

import android.content.Context
import android.content.Intent

import io.flutter.embedding.engine.plugins.FlutterPlugin
import io.flutter.plugin.common.MethodCall
import io.flutter.plugin.common.MethodChannel

class RestartPlugin : FlutterPlugin, MethodChannel.MethodCallHandler {
    lateinit var context: Context
    lateinit var channel: MethodChannel

    override fun onAttachedToEngine(flutterPluginBinding: FlutterPlugin.FlutterPluginBinding) {
        context = flutterPluginBinding.applicationContext
        channel = MethodChannel(flutterPluginBinding.binaryMessenger, "restart")
        channel.setMethodCallHandler(this)
    }

    override fun onDetachedFromEngine(binding: FlutterPlugin.FlutterPluginBinding) {
        // Only the handler is cleared; context and channel keep their values.
        channel.setMethodCallHandler(null)
    }

    override fun onMethodCall(call: MethodCall, result: MethodChannel.Result) {
        if (call.method == "restartApp") {
            // The !! throws if the package has no launch intent.
            val intent = context.packageManager.getLaunchIntentForPackage(context.packageName)!!
            context.startActivity(Intent.makeRestartActivityTask(intent.component))
            Runtime.getRuntime().exit(0)
            result.success("ok")
        } else {
            result.notImplemented()
        }
    }
}
