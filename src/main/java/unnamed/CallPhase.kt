package unnamed

/**
 * The phases of a web call that NetworkMetricsListener times.
 */
enum class CallPhase {
    Dns,
    Connection,
    Call,
}
