package unnamed

// Resumes with the first event at least 40 units after timeSource
suspend fun waitForTimestamp(scope: EventAwaitScope, timeSource: TimedEvent): TimedEvent {
    // A timestamp of 1000 returns the first event at 1040 or later.
    val target = timeSource.timestamp + 40L
    (scope as EventAwaitScopeImpl).getTracker().reset()
    // Earlier events are dropped; the loop ends only by returning.
    while (true) {
        val next = fetchTimestamp(scope, 3)
        if (next.timestamp >= target) {
            return next
        }
    }
}
