package unnamed

import kotlin.jvm.internal.Ref

/**
 * Passes each upstream value through a collector that shares the start and end timestamp refs with
 * the caller.
 */
class SpeedSampleFlow(
    upstream: SourceFlow,
    public val startTimestamp: Ref.LongRef,
    public val endTimestamp: Ref.LongRef
) : Flow2 {
    public val upstream: Flow2 = upstream

    override suspend fun collect(t: FlowCollector2) {
        upstream.collect(DownloadProgressCollector(2, t, startTimestamp, endTimestamp), )
    }
}
