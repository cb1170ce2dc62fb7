/*
 * Holds the performance and crash-reporting collection states and the session sampling rate.
 */
package unnamed

data class DataCollectionStatus(
    val performance: DataCollectionState,
    val crashlytics: DataCollectionState,
    val sessionSamplingRate: Double
)
