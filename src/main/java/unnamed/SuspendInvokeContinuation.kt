/*
 * Continuation for PaymentManager.revokePurchase that stores the resumed result and re-enters
 * revokePurchase with itself.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package unnamed

import kotlin.coroutines.Continuation
import kotlin.coroutines.jvm.internal.ContinuationImpl

class SuspendInvokeContinuation(
    val owner: PaymentManager,
    result: Continuation<Any?>,
) : ContinuationImpl(result) {
    var label = 0
    var result: Any? = null

    public override fun invokeSuspend(result: Result<Any?>): Any? {
        // keeps the raw result, a failure included, for the resumed call
        this.result = result.value
        // Sets the top bit of label and keeps its lower bits before the call is re-entered.
        label = label or Int.MIN_VALUE
        return PaymentManager.revokePurchase(owner, this)
    }
}
