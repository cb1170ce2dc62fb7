/*
 * Emits a value downstream only when its key differs from the last emitted key according to the
 * operator's areEquivalent. The last key lives in a shared reference.
 */
package unnamed

import kotlin.jvm.internal.Ref

class DistinctUntilChangedCollector(
    private val distinctOperator: DistinctUntilChangedFlow<*>,
    private val lastValue: Ref.ObjectRef<Any?>,
    private val downstream: FlowCollector2
) : FlowCollector2 {

    override suspend fun emit(value: Any?) {
        val key = distinctOperator.keySelector(value)
        val previousKey = lastValue.element
        // The sentinel marks that no value has been emitted yet.
        if (previousKey !== AppLog.NULL_SENTINEL && distinctOperator.areEquivalent(previousKey, key) as Boolean) {
            return
        }
        // The key is stored before downstream emit, so a suspended or failing emit still counts as
        // seen.
        lastValue.element = key
        downstream.emit(value)
    }

}
