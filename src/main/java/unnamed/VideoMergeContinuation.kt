@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package unnamed

import kotlin.coroutines.Continuation
import kotlin.coroutines.jvm.internal.ContinuationImpl

/**
 * Saved state for one suspended mergeVideoSegments call. label holds the resume point and result
 * holds the value it resumed with.
 */
class VideoMergeContinuation(
    @JvmField val owner: VideoMergeController,
    continuation: Continuation<Any?>?
) : ContinuationImpl(continuation) {

    @JvmField var target: VideoMergeController? = null
    @JvmField var items: List<Any?>? = null

    @JvmField var result: Any? = null
    @JvmField var label: Int = 0

    public override fun invokeSuspend(result: Result<Any?>): Any? {
        this.result = result.value
        // marks the pending call as resumed through this continuation
        this.label = this.label or Int.MIN_VALUE
        // Passes null for the path argument and re-enters with this continuation rather than
        // starting a new merge.
        return (owner::mergeVideoSegments as (Any?, Continuation<Any?>) -> Any?)(null, this)
    }
}
