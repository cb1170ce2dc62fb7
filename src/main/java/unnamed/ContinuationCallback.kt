package unnamed

import kotlin.coroutines.Continuation

/**
 * Resumes a coroutine waiting on a Flutter API call with the call's result; kind tells which call
 * it waits on.
 */
class ContinuationCallback<T>(val kind: Int, val continuation: Continuation<T>) : (Result<Any?>) -> Unit {
    @Suppress("UNCHECKED_CAST")
    override fun invoke(result: Result<Any?>) {
        continuation.resumeWith(result as Result<T>)
    }
}
