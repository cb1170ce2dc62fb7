/*
 * Holds the suspended state of a flingTo call. Its fields keep the offsets, the FloatProvider and
 * the velocity reference between suspensions, and invokeSuspend re-enters flingTo with this object
 * as its continuation.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package unnamed

import kotlin.coroutines.Continuation
import kotlin.coroutines.jvm.internal.ContinuationImpl
import kotlin.jvm.internal.Ref

class FlingContinuation(
    completion: Continuation<Any?>?
) : ContinuationImpl(completion) {

    @JvmField
    var result: Any? = null
    @JvmField
    var label: Int = 0

    @JvmField
    var offsetX: Float = 0f
    @JvmField
    var offsetY: Float = 0f

    @JvmField
    var state: FloatProvider? = null
    @JvmField
    var velocityRef: Ref.FloatRef? = null

    override fun invokeSuspend(result: Result<Any?>): Any? {
        this.result = result
        // The sign bit of label is set on every resume, and the stored result carries the value
        // the continuation was resumed with.
        this.label = this.label or Int.MIN_VALUE
        return flingTo(null, 0f, 0f, null, null, null, this)
    }
}
