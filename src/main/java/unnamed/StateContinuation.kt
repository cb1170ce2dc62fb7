/*
 * Saved state for a suspended MediaFileWorker.applyState call. On resume it stores the raw result
 * value, sets label's top bit so applyState treats the call as a resume, and reenters it with this
 * object.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE", "EXPOSED_SUPER_CLASS")

package unnamed

import kotlin.coroutines.Continuation
import kotlin.coroutines.jvm.internal.ContinuationImpl

class StateContinuation(
    val owner: MediaFileWorker,
    completion: Continuation<Any?>?,
) : ContinuationImpl(completion) {

    var state: S3UploadTask? = null
    var result: Any? = null

    var label: Int = 0

    override fun invokeSuspend(result: Result<Any?>): Any? {
        this.result = result.value
        label = label or Int.MIN_VALUE
        return MediaFileWorker.applyState(owner, null, this)
    }
}
