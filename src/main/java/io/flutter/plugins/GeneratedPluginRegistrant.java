package io.flutter.plugins;

import android.util.Log;
import io.flutter.embedding.engine.FlutterEngine;
import dev.fluttercommunity.plus.share.SharePlusPlugin;
import io.flutter.embedding.engine.plugins.FlutterPlugin;
import unnamed.AppEnvironmentPlugin;
import unnamed.ApplicationLifecycleObserver;
import unnamed.AssetDeliveryPlugin;
import unnamed.FacebookSdkPlugin;
import unnamed.RestartPlugin;
import unnamed.TrueTimePlugin;

/**
 * Adds the plugins of the app's Flutter side to an engine, as Flutter's generated registrant
 * does; the engine calls registerWith when it is created. A plugin that fails to attach is
 * logged and the others are still added.
 */
public final class GeneratedPluginRegistrant {
    private static final String TAG = "GeneratedPluginRegistrant";

    public static void registerWith(FlutterEngine flutterEngine) {
        add(flutterEngine, new AppEnvironmentPlugin());
        add(flutterEngine, new ApplicationLifecycleObserver());
        add(flutterEngine, new AssetDeliveryPlugin());
        add(flutterEngine, new FacebookSdkPlugin());
        add(flutterEngine, new RestartPlugin());
        add(flutterEngine, new SharePlusPlugin());
        add(flutterEngine, new TrueTimePlugin());
    }

    private static void add(FlutterEngine flutterEngine, FlutterPlugin plugin) {
        try {
            flutterEngine.getPlugins().add(plugin);
        } catch (Exception e) {
            Log.e(TAG, "Error registering plugin " + plugin.getClass().getName(), e);
        }
    }
}
