package unnamed

/**
 * The Dart side's analytics API, which IntelligenceAnalytics reports pages and events to.
 */
interface BiEventListener
