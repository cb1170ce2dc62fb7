/*
 * Continuation state for the suspending EditorUtils.uploadAsrText. On resumption it stores the
 * result, sets the sign bit of label to mark the call as resumed, and re-enters that function with
 * itself.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package unnamed

import kotlin.coroutines.Continuation
import kotlin.coroutines.jvm.internal.ContinuationImpl

public class AsrUploadContinuation(completion: Continuation<Any?>?) : ContinuationImpl(completion) {
    public var result: Any? = null
    public var tag: String? = null
    public var label: Int = 0

    override fun invokeSuspend(result: Result<Any?>): Any? {
        this.result = result
        this.label = this.label or Int.MIN_VALUE
        return EditorUtils.uploadAsrText(null, null, this)
    }
}
