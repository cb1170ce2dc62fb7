package unnamed

/**
 * The Dart side's app-link receiver, as FlutterNavigator holds it.
 */
interface AppLinkHandler
