/*
 * Wraps an upstream flow so that collecting it routes each value through a
 * DistinctUntilChangedCollector. That collector gets this flow's key selector and equivalence plus
 * a fresh previous-key holder.
 */
package unnamed

import kotlin.jvm.internal.Ref

class DistinctUntilChangedFlow<T>(val upstream: Flow<T>) : Flow<T> {
    val keySelector: (Any?) -> Any? = FlowDefaults.defaultKeySelector
    val areEquivalent: (Any?, Any?) -> Boolean = FlowDefaults.defaultAreEquivalent

    override suspend fun collect(collector: FlowCollector<T>) {
        // Shared with the collector; starts as the NULL sentinel.
        val previousKey = Ref.ObjectRef<Any?>()
        previousKey.element = NullSymbol.NULL
        upstream.collect(DistinctUntilChangedCollector(this, previousKey, collector))
    }
}
