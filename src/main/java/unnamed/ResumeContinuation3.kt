/*
 * Continuation for AiContentRepository.fetchSummary. invokeSuspend stores the resumed result, sets
 * the sign bit of label, and calls fetchSummary again with null and this object.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package unnamed

import kotlin.coroutines.Continuation
import kotlin.coroutines.jvm.internal.ContinuationImpl

class ResumeContinuation3(
    @JvmField val owner: AiContentRepository,
    completion: Continuation<Any?>?
) : ContinuationImpl(completion) {

    @JvmField
    var result: Any? = null
    @JvmField
    var label: Int = 0

    override fun invokeSuspend(result: Result<Any?>): Any? {
        this.result = result
        this.label = this.label or Int.MIN_VALUE
        return owner.fetchSummary(null, this)
    }
}
