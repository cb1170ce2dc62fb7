package unnamed

import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.SharingCommand
import kotlinx.coroutines.delay

// Maps the subscriber count to sharing commands, delaying the stop and the replay-cache reset.
class k8a(
    @JvmField val d: m8a,
) : suspend (FlowCollector<SharingCommand>, Int) -> Unit {

    override suspend fun invoke(collector: FlowCollector<SharingCommand>, replayCacheSize: Int) {
        // Any positive value starts sharing at once and skips both delays.
        if (replayCacheSize > 0) {
            collector.emit(SharingCommand.START)
            return
        }
        // Stopping waits d.a first.
        delay(d.a)
        // With a positive d.b, STOP comes first and the reset follows after d.b.
        if (d.b > 0L) {
            collector.emit(SharingCommand.STOP)
            delay(d.b)
        }
        collector.emit(SharingCommand.STOP_AND_RESET_REPLAY_CACHE)
    }
}
