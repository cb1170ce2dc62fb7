/*
 * Stand-in for the Flutter host program (the io.flutter embedding is not served here).
 * FlutterActivityLaunchConfigs: the intent extras a FlutterActivity is launched with.
 */
package io.flutter.embedding.android;

public final class FlutterActivityLaunchConfigs {
    public static final String EXTRA_INITIAL_ROUTE = "route";
    public static final String EXTRA_BACKGROUND_MODE = "background_mode";
    public static final String EXTRA_CACHED_ENGINE_ID = "cached_engine_id";
    public static final String EXTRA_DESTROY_ENGINE_WITH_ACTIVITY = "destroy_engine_with_activity";

    public enum BackgroundMode {
        opaque,
        transparent
    }
}
