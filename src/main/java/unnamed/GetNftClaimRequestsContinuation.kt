@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package unnamed

import kotlin.coroutines.Continuation
import kotlin.coroutines.jvm.internal.ContinuationImpl

// Continuation state for the suspend function getNftClaimRequests.
class GetNftClaimRequestsContinuation(
  completion: Continuation<Any?>?,
) : ContinuationImpl(completion) {
  var owner: SessionData? = null
  var result: Any? = null
  var label: Int = 0

  @Suppress("UNCHECKED_CAST")
  public override fun invokeSuspend(result: Result<Any?>): Any? {
    // Keeps the resumed value so getNftClaimRequests can read it when it re-enters.
    this.result = result.value
    // The high bit marks a resumption of the suspended call.
    this.label = label or Int.MIN_VALUE
    // Re-enters with this continuation as the state holder. The first argument is passed as null.
    return (::getNftClaimRequests as (Any?, Continuation<Any?>) -> Any?)(null, this)
  }
}
