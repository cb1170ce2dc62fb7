/*
 * Opens Flutter screens from native code by two routes. One route sends app links and routes to an
 * existing Flutter activity or starts a new one. The other opens pages through FlutterBoost.
 * pendingIntent is shared state: when it is set, handleAppLink sends the link over a message
 * channel, and openRoute reuses that Intent and does not create a fresh one. appLinkHandler is
 * lateinit and must be assigned before handleAppLink runs with a pending intent.
 */
package unnamed

import android.content.Context
import android.content.Intent
import com.idlefish.flutterboost.FlutterBoost
import com.idlefish.flutterboost.FlutterBoostRouteOptions
import com.rennovel.blink.android.R
import com.rennovel.foundation.log.Log
import com.rennovel.vlogger.android.activity.RennovelFlutterActivity
import io.flutter.embedding.android.FlutterActivityLaunchConfigs
import io.flutter.embedding.engine.FlutterEngine
import io.flutter.plugin.common.BasicMessageChannel
import org.koin.java.KoinJavaComponent

object FlutterNavigator {
    /**
     * Resolved lazily from Koin, so this may be null if no SubscriptionService is registered.
     */
    val lazyService = KoinJavaComponent.injectOrNull<SubscriptionService>(SubscriptionService::class.java)
    private const val NEXT_FLUTTER_ROUTE_KEY = "NEXT_FLUTTER_ROUTE_KEY"
    private const val NEXT_FLUTTER_ROUTE_OPTION_KEY = "NEXT_FLUTTER_ROUTE_OPTION_KEY"
    var pendingIntent: Intent? = null
    var engine: FlutterEngine? = null
    lateinit var appLinkHandler: AppLinkHandler
    val TAG = Log.Tag.Flutter
    var initialized = false


    fun handleAppLink(context: Context, intent: Intent) {
        if (pendingIntent != null) {
            Logger.debug(Log.Tag.Debug, "handleAppLink: ${intent.data}")
            // appLinkHandler must be a FlutterMessengerHolder here, or the cast throws.
            val handler = appLinkHandler as FlutterMessengerHolder
            // If the intent has no data, this becomes the text "null" rather than failing.
            val linkArg = intent.data.toString()
            val channelName = "dev.flutter.pigeon.flutter_module.AppLinkHandlerWorkaroundFlutter.launchAppLink"
            // The link travels as a one-element list, and the reply goes to ChannelReplyHandler
            // together with the channel name.
            BasicMessageChannel<Any?>(handler.binaryMessenger, channelName, FlutterMessengerHolder.lazyCodec.value)
                .send(listOf(linkArg), ChannelReplyHandler(channelName, 2, AppLinkLaunchCallback.instance))
        } else {

            // With no pending intent, a transparent Flutter activity starts at /home and carries
            // the link data. The engine is kept alive when that activity is destroyed.
            FlutterActivityOptions().apply {
                initialRoute = "/home"
                backgroundMode = FlutterActivityLaunchConfigs.BackgroundMode.transparent.name
                destroyEngineWithActivity = false

            }.buildIntent(context).setData(intent.data).let { context.startActivity(it) }
        }
    }

    fun openFlutterPage(page: String, argument: Map<String, Any?> = emptyMap(), targetTabIndex: Int? = null) {
        Logger.log(TAG, "open flutter page : $page, with argument : $argument")
        val request = FlutterBoostRouteOptions().apply {
            this.page = page
            arguments = argument
            // For example, a null or -3 index becomes 0, and 2 stays 2.
            tabIndex = if (targetTabIndex == null || targetTabIndex < 0) 0 else targetTabIndex
            extra = null
        }
        FlutterBoost.instance().open(request)
    }

    /**
     * Opens the subscription host page; a null or negative [targetTabIndex] falls back to 0.
     */
    fun openSubscriptionPage(fromPage: String, fromEvent: String, targetTabIndex: Int?, projectSource: String?) {
        // A null projectSource is sent as an empty string. The background colour is passed as a
        // resource id.
        val argument = mapOf(
            "fromPage" to fromPage,
            "fromEvent" to fromEvent,
            "projectSource" to (projectSource ?: ""),
            "com.rennovel.blink.flutter.backgroundResourceId" to R.color.color_subscription_page,
        )
        openFlutterPage("/subscriptionhost", argument, targetTabIndex)
    }


    fun openRoute(route: String?, options: HashMap<*, *>?) {

        // When pendingIntent is reused, every call edits the same Intent object, so the extras
        // below must be set or cleared each time.
        val intent = pendingIntent
            ?: Intent(FlutterBoost.instance().topActivity, RennovelFlutterActivity::class.java)


        // Together, these flags bring an existing instance of the activity forward and clear the
        // activities above it, rather than stacking a new copy.
        intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP)
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)


        if (route != null) {
            intent.putExtra(NEXT_FLUTTER_ROUTE_KEY, route)
        } else {
            // Clearing the key stops a route left over from an earlier call on a reused intent
            // from being applied again.
            intent.removeExtra(NEXT_FLUTTER_ROUTE_KEY)
        }

        if (options != null) {
            intent.putExtra(NEXT_FLUTTER_ROUTE_OPTION_KEY, options)
        } else {
            intent.removeExtra(NEXT_FLUTTER_ROUTE_OPTION_KEY)
        }
        // Starts from FlutterBoost's top activity, so one must exist when this is called.
        FlutterBoost.instance().topActivity.startActivity(intent)
    }
}
