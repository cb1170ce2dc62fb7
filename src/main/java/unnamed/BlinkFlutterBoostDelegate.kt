package unnamed

import com.idlefish.flutterboost.FlutterBoost
import com.idlefish.flutterboost.FlutterBoostDelegate
import com.idlefish.flutterboost.FlutterBoostRouteOptions

/**
 * Opens each Flutter page that FlutterBoost is asked for in the container activity, started from
 * the top activity. The page's arguments go in the "url_param" extra, its tab in "tab_index".
 */
class BlinkFlutterBoostDelegate : FlutterBoostDelegate {
    override fun pushFlutterRoute(options: FlutterBoostRouteOptions) {
        val activity = checkNotNull(FlutterBoost.instance().topActivity) { "No activity to open ${options.page} from" }
        val intent = FlutterActivityOptions().apply { initialRoute = options.page }.buildIntent(activity)
            .putExtra("url_param", HashMap(options.arguments))
            .putExtra("tab_index", options.tabIndex)
        activity.startActivity(intent)
    }
}
