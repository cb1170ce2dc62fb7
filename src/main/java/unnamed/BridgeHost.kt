package unnamed

/**
 * The analytics host the Flutter analytics plugin is given; IntelligenceAnalytics is the one the
 * program has.
 */
interface BridgeHost
