/*
 * Sums clock time over start/stop spans; elapsed adds the span still open, and reset sets the
 * total and stops.
 */
package unnamed

/**
 * Adds up the nanoseconds between each start and stop.
 */
class StopwatchTimer(private val clock: ElapsedClock) {
    private var total = 0L
    /**
     * Negative while stopped, so a second start keeps the first start time.
     */
    private var startedAt = -1L

    fun start() {
        if (startedAt < 0) startedAt = clock.now()
    }

    fun stop() {
        if (startedAt >= 0) total += clock.now() - startedAt
        startedAt = -1L
    }

    fun elapsed(): Long = total + if (startedAt >= 0) clock.now() - startedAt else 0L

    fun reset(value: Long) {
        total = value
        startedAt = -1L
    }
}
