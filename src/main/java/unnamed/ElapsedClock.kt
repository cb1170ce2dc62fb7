package unnamed

/**
 * The time source of a StopwatchTimer, in nanoseconds.
 */
fun interface ElapsedClock {
    fun now(): Long

    companion object {
        val DEFAULT = ElapsedClock { System.nanoTime() }
    }
}
