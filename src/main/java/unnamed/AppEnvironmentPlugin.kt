/*
 * Exposes Android global system settings to Flutter over the "app_environment" method channel.
 * Attaching to an engine registers this object as the handler and stores the application context;
 * detaching clears both. A getDebugSettings call reads one key, and the runtime type of the
 * supplied default chooses how it is read and what comes back.
 */
package unnamed

import android.content.Context
import android.provider.Settings
import io.flutter.embedding.engine.plugins.FlutterPlugin
import io.flutter.plugin.common.MethodCall
import io.flutter.plugin.common.MethodChannel

class AppEnvironmentPlugin : FlutterPlugin, MethodChannel.MethodCallHandler {
    lateinit var channel : MethodChannel
    var context: Context? = null

    override fun onAttachedToEngine(flutterPluginBinding: FlutterPlugin.FlutterPluginBinding) {
        channel = MethodChannel(flutterPluginBinding.binaryMessenger, "app_environment")
        channel.setMethodCallHandler(this)
        context = flutterPluginBinding.applicationContext
    }

    override fun onDetachedFromEngine(binding: FlutterPlugin.FlutterPluginBinding) {
        channel.setMethodCallHandler(null)
        context = null
    }

    override fun onMethodCall(call: MethodCall, result: MethodChannel.Result) {
        if (call.method == "getDebugSettings") {
            // A call that arrives before attach or after detach finds no context and throws
            // instead of replying.
            val context = context ?: throw IllegalStateException("context is null")
            val map = (call.arguments as? Map<*, *>) ?: throw IllegalArgumentException("Arguments is not a map passed to getDebugSettings: ${call.arguments}")

            val key = (map["key"] as? String) ?: throw IllegalArgumentException("Missing 'key' from arguments")
            val defValue = map["defaultValue"] ?: throw IllegalArgumentException("Missing 'defaultValue' from arguments")
            val value = try {
                // An Int default stands in for a stored 0 (default 5, stored 0 gives 5). A Boolean
                // reply is true for any nonzero stored int. Any other default type is returned
                // unchanged.
                when (defValue) {
                    is Int -> Settings.Global.getInt(context.contentResolver, key).takeIf { it != 0 } ?: defValue
                    is String -> Settings.Global.getString(context.contentResolver, key) ?: defValue
                    is Boolean -> Settings.Global.getInt(context.contentResolver, key) != 0
                    is Float -> Settings.Global.getFloat(context.contentResolver, key)
                    else -> defValue
                }
            } catch (e: Settings.SettingNotFoundException) {
                // For the Int, Boolean and Float readers, a missing or unparsable key lands here
                // and returns the caller's default.
                defValue
            }
            result.success(value)
        } else {
            // Any other method name gets a not-implemented reply.
            result.notImplemented()
        }
    }
}
