/*
 * Connects the Flutter method channel "flutter_facebook_sdk" to the Facebook SDK. Attaching to the
 * engine registers this object as the channel's handler, turns on SDK auto-init and automatic
 * app-event logging, activates the app, and builds the logger that onMethodCall uses. Each call is
 * dispatched on its method name. fetchDeferredAppLink hands its reply to a ChannelResultHandler,
 * while logEvent maps a few event types onto SDK events and replies at once. Detaching removes the
 * handler and clears the weak context, but the logger stays set.
 */
package unnamed

import android.app.Application
import android.content.Context
import android.os.Bundle
import com.facebook.FacebookSdk
import com.facebook.appevents.AppEventsLogger
import com.facebook.applinks.AppLinkData
import io.flutter.embedding.engine.plugins.FlutterPlugin
import io.flutter.embedding.engine.plugins.FlutterPlugin.FlutterPluginBinding
import io.flutter.plugin.common.MethodCall
import io.flutter.plugin.common.MethodChannel
import io.flutter.plugin.common.MethodChannel.MethodCallHandler
import io.flutter.plugin.common.MethodChannel.Result
import java.lang.ref.WeakReference
import java.math.BigDecimal
import java.util.Currency

class FacebookSdkPlugin :
    FlutterPlugin,
    MethodCallHandler {

    /**
     * Held weakly so the plugin does not keep the context alive. Once detaching clears it, or the
     * context is collected, fetchDeferredAppLink replies NULL_CONTEXT.
     */
    private lateinit var context: WeakReference<Context>
    private lateinit var channel: MethodChannel
    private lateinit var logger: AppEventsLogger

    override fun onAttachedToEngine(
        flutterPluginBinding: FlutterPluginBinding
    ) {
        channel = MethodChannel(
            flutterPluginBinding.binaryMessenger,
            "flutter_facebook_sdk"
        )
        channel.setMethodCallHandler(this)
        context = WeakReference(flutterPluginBinding.applicationContext)

        FacebookSdk.setAutoInitEnabled(true)
        // The SDK's context must be an Application here, or the cast throws and attaching
        // stops before logger is set.
        AppEventsLogger.activateApp(
            FacebookSdk.getApplicationContext() as Application,
            FacebookSdk.getApplicationId()
        )
        FacebookSdk.setAutoLogAppEventsEnabled(true)
        // The logger is assigned last, so a failure earlier in attaching leaves it unset, and
        // calls then get NOT_ATTACHED.
        logger = AppEventsLogger.newLogger(flutterPluginBinding.applicationContext)
    }

    override fun onDetachedFromEngine(binding: FlutterPluginBinding) {
        channel.setMethodCallHandler(null)
        context.clear()
    }

    override fun onMethodCall(call: MethodCall, result: Result) {
        if (!::logger.isInitialized) {
            return result.error(
                "1001",
                "NOT_ATTACHED",
                "call: ${call.method}"
            )
        }

        when {
            call.method == "fetchDeferredAppLink" -> {
                val currentContext = context.get() ?: return result.error(
                    "1000",
                    "NULL_CONTEXT",
                    null
                )

                val completionHandler = ChannelResultHandler(result, 9)
                val applicationId = FacebookSdk.getApplicationId()
                val applicationContext = currentContext.applicationContext
                // The lookup runs on the SDK's executor. completionHandler owns the reply on
                // result, so this branch returns without answering.
                AppLinkData.fetchDeferredAppLinkData(applicationContext, applicationId, completionHandler)
            }
            call.method == "logEvent" -> {
                // Arguments must be a map or this cast throws. A missing or non-string "type"
                // replies success without logging anything.
                val map = call.arguments as Map<String, Any>
                val eventName = map["type"] as? String ?: return result.success(null)

                when (eventName) {
                    "vs_RegistrationSuccess" -> {
                        // A missing or non-string register_method is logged as an empty string
                        // rather than skipped.
                        val registerMethod =
                            map["register_method"] as? String ?: ""
                        val registrationParam = Bundle().apply {
                            putString(
                                "fb_registration_method",
                                registerMethod
                            )
                        }

                        logger.logEvent(
                            "fb_mobile_complete_registration",
                            registrationParam
                        )
                    }
                    "vs_ClientPurchaseSuccess" -> {
                        // Only a Double is read here. Any other type, such as an integer value,
                        // falls back to 0.0, which is then logged as the purchase amount.
                        val paymentAmountUsingUSD =
                            map["payment_amount_usd"] as? Double ?: 0.0
                        val productId =
                            map["product_id"] as? String ?: "unknown"
                        val purchaseParam = Bundle()
                        purchaseParam.putString("fb_content_id", productId)
                        // The amount is scaled by 100 and truncated toward zero, so 2.5 gives 250.
                        purchaseParam.putInt("fb_num_items", (paymentAmountUsingUSD * 100).toInt())
                        val amount = BigDecimal(paymentAmountUsingUSD)
                        val currency = Currency.getInstance("USD")
                        logger.logPurchase(amount, currency, purchaseParam)
                        // The same Bundle goes to both the purchase and this custom event, so each
                        // carries the content id and the item count.
                        logger.logEvent(
                            "vs_ClientPurchaseSuccess",
                            purchaseParam
                        )
                    }
                    else -> {
                        // Any other type is logged under its own name with no parameters.
                        logger.logEvent(eventName, null)
                    }
                }
                result.success(null)
            }
            else -> result.notImplemented()
        }
    }
}
