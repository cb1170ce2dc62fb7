/*
 * Carries the saved locals of a suspended call: pointer id and count, indexes, session, channel,
 * callback, pointer event, direction, start coordinates and delta. On resume it stores the result,
 * sets the high bit of label and calls gestures.b.a again with null, false, null, null and itself.
 */
package unnamed

import kotlin.coroutines.Continuation
import kotlin.coroutines.jvm.internal.ContinuationImpl
import androidx.compose.ui.input.pointer.PointerEvent
import kotlinx.coroutines.channels.Channel

class ScrollGestureContinuation(
    completion: Continuation<Any?>?,
) : ContinuationImpl(completion) {
    var pointerId: Long = 0L
    var pointerCount: Int = 0
    var index: Int = 0
    var changeCount: Int = 0
    var session: SessionData? = null
    var channel: Channel<*>? = null
    var block: Function1<*, *>? = null
    var state: PointerEvent? = null
    var reverseDirection: Boolean = false
    var startX: Float = 0f
    var startY: Float = 0f
    var delta: Float = 0f
    var label: Int = 0
    var result: Any? = null

    override fun invokeSuspend(result: Any?): Any? {
        this.result = result
        label = (label or Int.MIN_VALUE)
        return androidx.compose.foundation.gestures.b.a(null, false, null, null, this)
    }
}
