/*
 * Collects a flow built from the captured owner into a collector that also holds the given sink.
 * The continuation goes straight to collect, so the call either returns at once or stays suspended
 * until collect resumes it.
 */
package unnamed

import kotlin.coroutines.intrinsics.suspendCoroutineUninterceptedOrReturn

class CollectSuspendLambda(
    private val kind: DispatchOwner,
    private val owner: AssetStateHolder
) : suspend (ValueSink) -> Unit {
    override suspend fun invoke(value: ValueSink) {
        val first = kind
        val flow = ComposeStateUtils.flowFrom(OffsetLambda(first, 0))
        val collector = DownloadProgressCollector(0, value, first, owner)
        suspendCoroutineUninterceptedOrReturn<Any?> { continuation ->
            flow.collect(collector, continuation)
        }
    }
}
