package unnamed

import android.content.Context
import android.content.Intent
import com.idlefish.flutterboost.FlutterBoost
import com.rennovel.vlogger.android.activity.RennovelFlutterActivity
import io.flutter.embedding.android.FlutterActivityLaunchConfigs

/**
 * Launch options of the Flutter container activity: the route it opens, its background mode, and
 * whether it runs on FlutterBoost's cached engine and destroys the engine with itself.
 */
class FlutterActivityOptions {
    var initialRoute = "/"
    var backgroundMode = FlutterActivityLaunchConfigs.BackgroundMode.opaque.name
    var useCachedEngine = true
    var destroyEngineWithActivity = true

    fun buildIntent(context: Context): Intent {
        val intent = Intent(context, RennovelFlutterActivity::class.java)
            .putExtra(FlutterActivityLaunchConfigs.EXTRA_INITIAL_ROUTE, initialRoute)
            .putExtra(FlutterActivityLaunchConfigs.EXTRA_BACKGROUND_MODE, backgroundMode)
            .putExtra(FlutterActivityLaunchConfigs.EXTRA_DESTROY_ENGINE_WITH_ACTIVITY, destroyEngineWithActivity)
        if (useCachedEngine) {
            intent.putExtra(FlutterActivityLaunchConfigs.EXTRA_CACHED_ENGINE_ID, FlutterBoost.ENGINE_ID)
        }
        return intent
    }
}
