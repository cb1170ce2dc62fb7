/*
 * Debounces a source flow: values arrive through a channel produced from source, and the latest
 * pending value is held in lastValue, which the loop shares with both select handlers. Each pass
 * either handles the pending value straight away or builds a fresh select over an optional timeout
 * clause and the channel's receive clause. justEmitted marks a pass that follows an immediate
 * emit, so that value is dropped and not sent twice.
 */
package unnamed

import kotlin.coroutines.coroutineContext
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.CoroutineScope

class DebounceCoroutine(
    val timeoutSelector: (Any?) -> Long,
    val source: Flow2,
) {

    suspend fun run(receiver: CoroutineScope, collector: FlowCollector2) {
        val values = ChannelProducer.produce(receiver, 0, ProduceSourceCoroutine(source, null), 3)
        val lastValue = Ref.ObjectRef<Any?>()
        var justEmitted = false
        while (true) {
            var timeout = 0L
            if (justEmitted) {
                lastValue.element = null
            } else {
                // The done sentinel ends the loop; it is checked before any timeout is computed
                // for it.
                if (lastValue.element === AppLog.DONE_SENTINEL) {
                    return
                }
                val pendingValue = lastValue.element
                if (pendingValue != null) {
                    // NULL_SENTINEL stands in for a null value from the source
                    val unboxed = if (pendingValue === AppLog.NULL_SENTINEL) null else pendingValue
                    // For example, a selector returning 300 for a value arms a 300 ms timeout
                    // clause below, and a negative result throws IllegalArgumentException.
                    timeout = timeoutSelector.invoke(unboxed)
                    require(timeout >= 0L) { "Debounce timeout should not be negative" }
                    // A zero timeout skips the select: the value is emitted at once, and the next
                    // pass clears it.
                    if (timeout == 0L) {
                        collector.emit(unboxed)
                        justEmitted = true
                        continue
                    }
                }
            }
            val select = SelectSession(coroutineContext)
            // The timeout clause is added only while a value is pending; with nothing pending the
            // select waits on the channel alone.
            if (lastValue.element != null) {
                val timeoutSpec = TimeoutSpec(timeout)
                @Suppress("UNCHECKED_CAST")
                val registration = TimeoutRegistrar.INSTANCE as Function3<Any?, Any?, Any?, Unit>
                val timeoutClause = TimeoutClause(timeoutSpec, registration)
                select.register(
                    SelectClauseEntry(
                        select,
                        timeoutSpec,
                        registration,
                        timeoutClause.processResult,
                        SelectDefaults.NO_PARAM,
                        DebounceTimeoutHandler(null, lastValue, collector),
                        null,
                    ),
                    false,
                )
            }
            select.addClause(values.receiveCatchingClause(), DebounceReceiveHandler(null, lastValue, collector))
            // If the select state already holds a clause entry, the select completes without
            // suspending.
            if (SelectSession.stateUpdater.get(select) is SelectClauseEntry) {
                select.complete()
            } else {
                select.awaitSelection()
            }
            justEmitted = false
        }
    }
}
