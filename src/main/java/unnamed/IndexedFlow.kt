/*
 * Relays an upstream flow through a wrapping collector chosen by index: indices 0 to 4 pass the
 * index along, while any other index uses a counting collector.
 */
package unnamed

import kotlin.jvm.internal.Ref
import kotlinx.coroutines.flow.FlowCollector

class IndexedFlow(private val upstream: ExportFlow, private val index: Int) : ExportFlow {
    override suspend fun collect(collector: FlowCollector<Any?>) {
        when (index) {
            0, 1, 2, 3, 4 -> upstream.collect(IndexedFlowCollector(collector, index))
            else -> {
                // A new counter is made on each collect call, so separate collections never share
                // a count.
                val count = Ref.IntRef()
                upstream.collect(CountingFlowCollector(collector, count))
            }
        }
    }
}
