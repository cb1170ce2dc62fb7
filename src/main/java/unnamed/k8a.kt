package unnamed

// Maps the subscriber count to sharing commands, delaying the stop and the replay-cache reset.
class k8a(
    @JvmField val d: m8a,
) : suspend (k54<fr9>, Int) -> Unit {

    override suspend fun invoke(collector: k54<fr9>, replayCacheSize: Int) {
        // Any positive value starts sharing at once and skips both delays.
        if (replayCacheSize > 0) {
            collector.emit(fr9.START)
            return
        }
        // Stopping waits d.a first.
        rv2.a(d.a)
        // With a positive d.b, STOP comes first and the reset follows after d.b.
        if (d.b > 0L) {
            collector.emit(fr9.STOP)
            rv2.a(d.b)
        }
        collector.emit(fr9.STOP_AND_RESET_REPLAY_CACHE)
    }
}
