/*
 * Holds the suspended state of f73.a: saved locals, the resumed result and a label. invokeSuspend
 * stores the result and calls f73.a again with null arguments and this object, so the saved fields
 * take their place.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package unnamed

import kotlin.coroutines.Continuation
import kotlin.coroutines.jvm.internal.ContinuationImpl
import androidx.compose.ui.input.pointer.PointerInputChange

class CursorDrawContinuation(continuation: Continuation<Any?>?) : ContinuationImpl(continuation) {
    var savedFirst: Any? = null
    var savedSecond: Any? = null
    var savedThird: Any? = null
    var savedFourth: Any? = null
    var savedFifth: Any? = null
    var savedChange: PointerInputChange? = null
    var savedFloat = 0f
    var savedLong = 0L
    var result: Any? = null
    /**
     * label records the suspension point from which f73.a resumes.
     */
    var label = 0

    override fun invokeSuspend(result: Result<Any?>): Any? {
        this.result = result.value
        // the sign bit marks a resumption
        label = label or Int.MIN_VALUE
        return f73.a(null, null, null, null, null, this)
    }
}
