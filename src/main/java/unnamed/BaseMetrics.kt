package unnamed

/**
 * A set of measurements the app reports with its BI data (NetworkMetrics).
 */
abstract class BaseMetrics
