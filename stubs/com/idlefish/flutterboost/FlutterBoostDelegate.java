/*
 * Stand-in for the FlutterBoost host library (com.idlefish.flutterboost is not served here).
 * FlutterBoostDelegate: the app's part of FlutterBoost; it opens the Flutter page requested.
 */
package com.idlefish.flutterboost;

public interface FlutterBoostDelegate {
    void pushFlutterRoute(FlutterBoostRouteOptions options);
}
