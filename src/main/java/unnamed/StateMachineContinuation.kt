/*
 * Holds the resume state for the suspending AiContentRepository.fetch call; the suppression lets
 * it subclass ContinuationImpl and read Result.value, which are internal to the Kotlin library.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package unnamed

import kotlin.coroutines.Continuation
import kotlin.coroutines.jvm.internal.ContinuationImpl

class StateMachineContinuation(
    @JvmField
    val repository: AiContentRepository,
    completion: Continuation<*>?,
) : ContinuationImpl(completion as Continuation<Any?>?) {

    @JvmField
    var result: Any? = null

    @JvmField
    var label: Int = 0

    override fun invokeSuspend(result: Result<Any?>): Any? {
        this.result = result.value
        // Sign bit marks the continuation as resumed before re-entering the state machine
        label = label or Int.MIN_VALUE
        // Re-enters fetch with this continuation and returns whatever fetch returns.
        return repository.fetch(
            null,
            null,
            this
        )
    }
}
