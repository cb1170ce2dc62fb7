/*
 * Stand-in for the FlutterBoost host library (com.idlefish.flutterboost is not served here).
 * FlutterBoostRouteOptions: a page request: the route, its arguments, the tab to show and an
 * optional extra.
 */
package com.idlefish.flutterboost;

import java.util.Map;

public final class FlutterBoostRouteOptions {
    public String page;
    public Map<String, Object> arguments;
    public int tabIndex;
    public Object extra;
}
