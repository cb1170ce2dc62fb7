// 继承标准库内部的协程基类
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package unnamed

import kotlin.coroutines.Continuation
import kotlin.coroutines.jvm.internal.ContinuationImpl

class CoroutineResumer(val owner: TransformAnimator, continuation: Continuation<Any?>?) :
    ContinuationImpl(continuation) {
    var result: Any? = null
    var stateFlags = 0

    /**
     * Stores the resumed value in result and sets the sign bit of stateFlags while keeping the
     * lower bits, so 2 becomes 0x80000002. It then calls TransformAnimator.animate again with the
     * owner and this continuation and returns whatever that call returns.
     */
    public override fun invokeSuspend(obj: Result<Any?>): Any? {
        this.result = obj.value
        this.stateFlags = stateFlags or Int.MIN_VALUE
        return TransformAnimator.animate(this.owner, null, 0.0f, 0.0f, null, this)
    }
}
