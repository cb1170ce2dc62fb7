/*
 * Stand-in for the FlutterBoost host library (com.idlefish.flutterboost is not served here).
 * FlutterBoost: setup() creates the engine, caches it as "flutter_boost_default_engine", adds
 * the FlutterBoostPlugin that holds the app's delegate, starts tracking the app's activities
 * (the last created on top) and calls back with the engine. open() hands a page request to the
 * delegate, which starts the page's Activity.
 */
package com.idlefish.flutterboost;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;
import io.flutter.embedding.engine.FlutterEngine;
import io.flutter.embedding.engine.FlutterEngineCache;
import java.util.LinkedList;

public final class FlutterBoost {
    public static final String ENGINE_ID = "flutter_boost_default_engine";
    private static final FlutterBoost INSTANCE = new FlutterBoost();
    private final LinkedList<Activity> activities = new LinkedList<>();

    public static FlutterBoost instance() {
        return INSTANCE;
    }

    public void setup(Application application, FlutterBoostDelegate delegate, Callback callback) {
        activities.clear();
        FlutterEngine engine = new FlutterEngine(application);
        FlutterEngineCache.getInstance().put(ENGINE_ID, engine);
        engine.getPlugins().add(new FlutterBoostPlugin(delegate));
        application.registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
            @Override
            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
                activities.addFirst(activity);
            }

            @Override
            public void onActivityDestroyed(Activity activity) {
                activities.remove(activity);
            }

            @Override
            public void onActivityStarted(Activity activity) {
            }

            @Override
            public void onActivityResumed(Activity activity) {
            }

            @Override
            public void onActivityPaused(Activity activity) {
            }

            @Override
            public void onActivityStopped(Activity activity) {
            }

            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
            }
        });
        callback.onStart(engine);
    }

    /** The most recently created activity that is not destroyed, or null. */
    public Activity getTopActivity() {
        return activities.peek();
    }

    public void open(FlutterBoostRouteOptions options) {
        FlutterEngine engine = FlutterEngineCache.getInstance().get(ENGINE_ID);
        if (engine == null) {
            throw new IllegalStateException("FlutterBoost is not set up");
        }
        ((FlutterBoostPlugin) engine.getPlugins().get(FlutterBoostPlugin.class)).getDelegate().pushFlutterRoute(options);
    }

    public interface Callback {
        void onStart(FlutterEngine engine);
    }
}
