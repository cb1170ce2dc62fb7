package unnamed;

import android.app.Activity;

import io.flutter.embedding.engine.FlutterEngine;
import io.flutter.embedding.engine.FlutterEngineCache;

import java.util.LinkedList;

public final class FlutterBoostManager {
    public LinkedList activityStack;
    public BoostPlugin sPlugin;
    public boolean initialized;

    /**
     * The head of the list is the top, since peek() reads the first element. Returns null when the
     * stack is unset or empty.
     */
    public final Activity getTopActivity() {
        LinkedList linkedList = this.activityStack;
        if (linkedList != null && !linkedList.isEmpty()) {
            return (Activity) this.activityStack.peek();
        }
        return null;
    }

    public final BoostPlugin getPlugin() {
        // Throws while no engine is cached under the default key. A failed plugin lookup leaves
        // sPlugin null, so the next call retries.
        if (this.sPlugin == null) {
            FlutterEngine flutterEngine = FlutterEngineCache.getInstance().get("flutter_boost_default_engine");
            if (flutterEngine != null) {
                BoostPlugin boostPlugin = null;
                try {
                    boostPlugin = (BoostPlugin) flutterEngine.getPlugins().get(BoostPlugin.class);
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
