package unnamed

internal class FrameTimeLambda(
    private val block: (Long) -> Any?,
) : suspend (TaskScope) -> Any? {
    override suspend fun invoke(scope: TaskScope): Any? {
        // Waits 16 ms, then hands block the current monotonic nanosecond time.
        waitMillis(16L)
        val frameNanos: Long = System.nanoTime()
        return block(frameNanos)
    }
}
