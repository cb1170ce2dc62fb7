/*
 * Tracks an activity stack and lazily looks up the FlutterBoostPlugin from the cached default
 * Flutter engine. The plugin is fetched once and kept in sPlugin for later calls.
 */
package unnamed;

import android.app.Activity;

import com.idlefish.flutterboost.FlutterBoostPlugin;

import io.flutter.embedding.engine.FlutterEngine;
import io.flutter.embedding.engine.FlutterEngineCache;

import java.util.LinkedList;

public final class FlutterBoostManager {
    public LinkedList activityStack;
    public FlutterBoostPlugin sPlugin;
    public boolean initialized;

    public final Activity getTopActivity() {
        LinkedList linkedList = this.activityStack;
        if (linkedList != null && !linkedList.isEmpty()) {
            // peek returns the head of the list, so the top activity is whichever entry sits at
            // the front.
            return (Activity) this.activityStack.peek();
        }
        return null;
    }

    public final FlutterBoostPlugin getPlugin() {
        // If the plugin lookup throws, sPlugin stays null and the next call tries again. A missing
        // engine instead throws a RuntimeException.
        if (this.sPlugin == null) {
            FlutterEngine flutterEngine = FlutterEngineCache.getInstance().get("flutter_boost_default_engine");
            if (flutterEngine != null) {
                FlutterBoostPlugin boostPlugin = null;
                try {
                    boostPlugin = (FlutterBoostPlugin) flutterEngine.getPlugins().get(FlutterBoostPlugin.class);
                } catch (Throwable th) {
                    th.printStackTrace();
                }
                this.sPlugin = boostPlugin;
            } else {
                throw new RuntimeException("FlutterBoost might *not* have been initialized yet!!!");
            }
        }
        return this.sPlugin;
    }
}
