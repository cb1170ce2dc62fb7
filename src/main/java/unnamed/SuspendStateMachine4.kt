/*
 * Keeps the state that AbstractBuffer.collectInternal needs between suspensions. The fields hold
 * its saved values and its label, and each resume hands control back to collectInternal along with
 * this object.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package unnamed

import kotlin.coroutines.Continuation
import kotlin.coroutines.jvm.internal.ContinuationImpl
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.CoroutineScope

// Resumption state of AbstractBuffer.collectInternal.
internal class SuspendStateMachine4(
    private val owner: AbstractBuffer,
    completion: Continuation<Any?>?,
) : ContinuationImpl(completion) {

    var session: AbstractBuffer? = null
    var config: FlowCollector<*>? = null
    var request: SessionRequest? = null
    var listener: CoroutineScope? = null
    var result: Any? = null
    var label: Int = 0

    override fun invokeSuspend(result: Result<Any?>): Any? {
        this.result = result.value
        // Setting the sign bit keeps the low bits of label, so a label of 2 becomes Int.MIN_VALUE
        // or 2.
        this.label = this.label or Int.MIN_VALUE
        return owner.collectInternal(null, this)
    }
}
