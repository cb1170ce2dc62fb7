/*
 * Collects the ExportFlow into a ValueSink through a CollectorAdapter when the context is empty;
 * otherwise hands flow and sink to withContextImmediate with that context.
 */
package unnamed

import kotlin.coroutines.CoroutineContext
import kotlin.coroutines.EmptyCoroutineContext

class FlowCollectingLambda(
    val context: CoroutineContext,
    val flow: ExportFlow,
) {
    suspend operator fun invoke(collector: ValueSink) {
        if (context == EmptyCoroutineContext) {
            flow.collect(CollectorAdapter(collector, 0))
        } else {
            ComposeUiKt.withContextImmediate(context, FlowCollectLambda4(flow, collector, null))
        }
    }
}
