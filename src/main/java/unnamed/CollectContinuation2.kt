/*
 * Continuation that keeps the saved fields of a suspended collect on flow, so that the call can
 * resume with its collector, scope and state.
 */
package unnamed

import kotlin.coroutines.Continuation
import kotlin.coroutines.jvm.internal.ContinuationImpl

class CollectContinuation2(
    @JvmField val flow: z8a<*>,
    completion: Continuation<in Any?>?
) : ContinuationImpl(completion) {
    @JvmField var currentFlow : z8a<*>? = null

    @JvmField var collector: FlowCollector2<*>? = null
    @JvmField var nextCollector: ContinuationState? = null
    @JvmField var scope: CoroutineJob? = null
    @JvmField var savedArg: Any? = null
    @JvmField var result: Any? = null
    @JvmField var stateIndex: Int = 0

    /**
     * Stores the resumed value and sets the sign bit of stateIndex, then re-enters flow.collect
     * with this same object.
     */
    override fun invokeSuspend(result: Any?): Any? {
        this.result = result
        stateIndex = stateIndex or Int.MIN_VALUE
        return flow.collect( null,this)
    }
}
