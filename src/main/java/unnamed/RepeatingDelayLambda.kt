package unnamed

class RepeatingDelayLambda(
    val delayMs: Long,
    val intervalMs: Long
) : suspend (fe8) -> Unit {
    override suspend fun invoke(scope: fe8) {
        // Only the first tick waits delayMs. Every later tick waits intervalMs.
        rv2.a(delayMs)
        // sends a tick, then waits intervalMs, forever
        while (true) {
            (scope as be8).d.p(Unit)
            rv2.a(intervalMs)
        }
    }
}
