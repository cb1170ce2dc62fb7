/*
 * Runs a subclass's flowCollect against an upstream flow, choosing the path from capacity and
 * context. With capacity -3, collect calls flowCollect directly when context adds nothing, or
 * inside buildResultPresentation when only non-interceptor elements change. Every other case goes
 * through ChannelFlow's collect, whose collectTo feeds flowCollect through FlowCollector3.
 */
package unnamed

import kotlin.coroutines.ContinuationInterceptor
import kotlin.coroutines.CoroutineContext
import kotlin.coroutines.coroutineContext

/**
 * A [ChannelFlow] that collects its values from an upstream [flow].
 */
public abstract class ChannelFlowOperator<T, V>(
    @JvmField
    val flow: Flow2<T>,
    context: CoroutineContext,
    capacity: Int,
    onBufferOverflow: BufferOverflow
) : ChannelFlow<V>(context, capacity, onBufferOverflow) {
    final override suspend fun collect(collector: FlowCollector2<V>) {
        // Fast paths that collect the upstream without going through a channel
        if (capacity == -3) {

            val collectContext = coroutineContext
            val newContext = collectContext + context
            // Adding context left the caller's context unchanged, so no context switch is needed.
            if (newContext == collectContext) {
                return flowCollect(collector)
            }
            // The interceptor is the same, so the collector is wrapped unless it is already a
            // FlowCollector3 or ChannelCollector.
            if (newContext[ContinuationInterceptor] == collectContext[ContinuationInterceptor]) {

                val origin =
                    if (collector is FlowCollector3<*> || collector is ChannelCollector) collector
                    else DownloadProgressCollector(collector, collectContext)


                DisplayUtils.buildResultPresentation(newContext, origin, ContextElements.of(newContext)) {
                    flowCollect(origin as FlowCollector2<V>)
                }
                return
            }
        }
        super.collect(collector)
    }

    abstract suspend fun flowCollect(collector: FlowCollector2<V>)

    final override suspend fun collectTo(scope: Flow<V>) =
        flowCollect(FlowCollector3(scope))

    final override fun toString(): String = "$flow -> ${super.toString()}"
}
