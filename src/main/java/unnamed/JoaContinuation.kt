/*
 * Holds the suspended state of StandaloneTeleprompterViewModel.startMatching, so that resuming the
 * coroutine calls startMatching again with this object.
 */
package unnamed

import kotlin.coroutines.Continuation
import kotlin.coroutines.jvm.internal.ContinuationImpl

@Suppress("UNCHECKED_CAST", "DEPRECATION")
class JoaContinuation(
    val owner: StandaloneTeleprompterViewModel,
    completion: Continuation<Any?>?,
) : ContinuationImpl(completion) {
    var pending: StandaloneTeleprompterViewModel? = null
    var result: Any? = null
    var label: Int = 0

    override fun invokeSuspend(result: Any?): Any? {
        this.result = result
        // Setting the sign bit flags this continuation as resumed before it is handed back to
        // startMatching.
        this.label = this.label or Integer.MIN_VALUE
        return StandaloneTeleprompterViewModel.startMatching(owner, this)
    }
}
