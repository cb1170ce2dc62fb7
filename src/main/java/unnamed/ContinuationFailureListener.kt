/*
 * onFailure resumes the held continuation with a failed Result carrying the exception, ending its
 * suspension.
 */
package unnamed

import kotlin.coroutines.Continuation

class ContinuationFailureListener(
    continuation: a71,
) : FailureListener {
    val continuation: Continuation<Any?> = continuation

    override fun onFailure(exception: Exception) {
        continuation.resumeWith(Result.failure(exception))
    }
}
