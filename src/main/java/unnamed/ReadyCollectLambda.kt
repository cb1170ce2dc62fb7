/*
 * Collects the flow through `OnceEmitCollector`, which shares a fresh BooleanRef per call with the
 * collector.
 */
package unnamed

import kotlin.jvm.internal.Ref
import kotlinx.coroutines.flow.Flow

class ReadyCollectLambda(private val flow: Flow<Int>) {
    suspend fun invoke(collector: FlowCollector2) {
        val ignore = Ref.BooleanRef()
        flow.collect(OnceEmitCollector(ignore, collector))
    }
}
