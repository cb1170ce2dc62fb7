package unnamed

/**
 * The Dart side's language detector as the app holds it; MessengerChannelFactory is the one on
 * the engine.
 */
interface LanguageDetectorHost
