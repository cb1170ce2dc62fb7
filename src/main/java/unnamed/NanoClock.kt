package unnamed

/**
 * Elapsed time of a recording in nanoseconds, counted from the last reset.
 */
class NanoClock {
    @Volatile
    private var startNanos = System.nanoTime()

    fun reset() {
        startNanos = System.nanoTime()
    }

    fun now(): Long = System.nanoTime() - startNanos
}
