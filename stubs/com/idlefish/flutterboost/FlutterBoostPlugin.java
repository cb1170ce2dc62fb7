/*
 * Stand-in for the FlutterBoost host library (com.idlefish.flutterboost is not served here).
 * FlutterBoostPlugin: the plugin FlutterBoost adds to its engine; it holds the app's delegate.
 */
package com.idlefish.flutterboost;

import io.flutter.embedding.engine.plugins.FlutterPlugin;

public final class FlutterBoostPlugin implements FlutterPlugin {
    private final FlutterBoostDelegate delegate;

    FlutterBoostPlugin(FlutterBoostDelegate delegate) {
        this.delegate = delegate;
    }

    public FlutterBoostDelegate getDelegate() {
        return delegate;
    }

    @Override
    public void onAttachedToEngine(FlutterPluginBinding binding) {
    }

    @Override
    public void onDetachedFromEngine(FlutterPluginBinding binding) {
    }
}
