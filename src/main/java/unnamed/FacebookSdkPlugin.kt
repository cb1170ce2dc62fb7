package unnamed

import android.app.Application
import android.content.Context
import android.os.Bundle
import android.util.Log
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

    private lateinit var context: WeakReference<Context>
    private lateinit var channel: MethodChannel
    private lateinit var logger: FacebookLogger

    override fun onAttachedToEngine(
        flutterPluginBinding: FlutterPluginBinding
    ) {
        channel = MethodChannel(
            flutterPluginBinding.binaryMessenger,
            "flutter_facebook_sdk"
        )
        channel.setMethodCallHandler(this)
        // The context is held weakly and cleared on detach, so fetchDeferredAppLink then answers
        // NULL_CONTEXT.
        context = WeakReference(flutterPluginBinding.applicationContext)

        // Enable the setting; it is written out directly once the store is initialized
        if (!CrashGuard.isCrashing(UserSettingStore::class.java)) {
            // Failures go to CrashGuard rather than being thrown, so attaching always goes on to
            // SdkBootstrap.
            try {
                val setting = UserSettingStore.primarySetting
                setting.value = true
                setting.lastTimestamp = System.currentTimeMillis()
                if (UserSettingStore.isInitialized.get()) {
                    UserSettingStore.writeSetting(setting)
                } else {
                    UserSettingStore.initializeIfNeeded()
                }
            } catch (e: Throwable) {
                CrashGuard.handle(UserSettingStore::class.java, e)
            }
        }
        // AppContextHolder.get() must be an Application here, or the cast throws and attaching
        // stops before logger is set.
        SdkBootstrap.initialize(
            AppContextHolder.get() as Application,
            AppContextHolder.getApplicationId()
        )
        // Same as above for the second setting, after the SDK has been started
        if (!CrashGuard.isCrashing(UserSettingStore::class.java)) {
            try {
                val setting = UserSettingStore.secondarySetting
                setting.value = true
                setting.lastTimestamp = System.currentTimeMillis()
                if (UserSettingStore.isInitialized.get()) {
                    UserSettingStore.writeSetting(setting)
                } else {
                    UserSettingStore.initializeIfNeeded()
                }
            } catch (e: Throwable) {
                CrashGuard.handle(UserSettingStore::class.java, e)
            }
        }
        // logger is assigned last because onMethodCall treats its initialization as the attached
        // check. Calls that arrive earlier get NOT_ATTACHED.
        logger = FacebookLogger(flutterPluginBinding.applicationContext)
    }

    override fun onDetachedFromEngine(binding: FlutterPluginBinding) {
        channel.setMethodCallHandler(null)
        context.clear()
    }

    override fun onMethodCall(call: MethodCall, result: Result) {
        // This rejects calls made before onAttachedToEngine has finished, with error code 1001.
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
                val applicationId = AppContextHolder.getApplicationId()
                val applicationContext = currentContext.applicationContext
                // The lookup runs on the holder's executor. completionHandler owns the reply on
                // result, so this branch returns without answering.
                AppContextHolder.getExecutor().execute(
                    DeferredLinkWorker(applicationContext, applicationId, completionHandler)
                )
            }
            call.method == "logEvent" -> {
                // Arguments must be a map or this cast throws. A missing or non-string "type"
                // returns without replying on result.
                val map = call.arguments as Map<String, Any>
                val eventName = map["type"] as? String ?: return

                when (eventName) {
                    "vs_RegistrationSuccess" -> {
                        // A missing register_method is logged as an empty string rather than being
                        // omitted.
                        val registerMethod =
                            map["register_method"] as? String ?: ""
                        val registrationParam = Bundle().apply {
                            putString(
                                "fb_registration_method",
                                registerMethod
                            )
                        }

                        logger.eventLogger.logEvent(
                            registrationParam,
                            "fb_mobile_complete_registration"
                        )
                    }
                    "vs_ClientPurchaseSuccess" -> {
                        // A missing value, or one that is not a Double (an Int, for example),
                        // becomes 0.0.
                        val paymentAmountUsingUSD =
                            map["payment_amount_usd"] as? Double ?: 0.0
                        val productId =
                            map["product_id"] as? String ?: "unknown"
                        val purchaseParam = Bundle()
                        purchaseParam.putString("fb_content_id", productId)
                        // fb_num_items holds the amount in cents, truncated. For example, 2.5
                        // gives 250 and 0.015 gives 1.
                        purchaseParam.putInt("fb_num_items", (paymentAmountUsingUSD * 100).toInt())
                        // BigDecimal(Double) keeps the exact binary value, so 0.1 becomes
                        // 0.1000000000000000055511151231257827…
                        val amount = BigDecimal(paymentAmountUsingUSD)
                        val currency = Currency.getInstance("USD")
                        val eventLogger = logger.eventLogger
                        // If CrashGuard has flagged this eventLogger, the purchase is skipped, but
                        // the vs_ClientPurchaseSuccess event below is still logged.
                        if (!CrashGuard.isCrashing(eventLogger)) {
                            try {
                                if (PurchaseAutoLogging.isEnabled()) {
                                    Log.w(
                                        EventLoggerImpl.TAG,
                                        "You are logging purchase events while auto-logging of in-app purchase is enabled in the SDK. Make sure you don't log duplicate events"
                                    )
                                }
                                eventLogger.logPurchase(amount, currency, purchaseParam, false)
                            } catch (e: Throwable) {
                                CrashGuard.handle(eventLogger, e)
                            }
                        }
                        // This reuses the same purchaseParam bundle that went to logPurchase.
                        logger.eventLogger.logEvent(
                            purchaseParam,
                            "vs_ClientPurchaseSuccess"
                        )
                    }
                    else -> {
                        // Any other event name is forwarded with no parameters.
                        logger.eventLogger.logEvent(null, eventName)
                    }
                }
            }
            else -> result.notImplemented()
        }
    }
}
