package unnamed

/**
 * The Dart side's project API as the app holds it; FlutterMessageApi is the one on the engine.
 */
interface ProjectApi
