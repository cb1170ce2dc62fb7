/*
 * Resumes a pending continuation when invoked: kind 0 succeeds with the argument, 1 fails with it,
 * others succeed with Unit.
 */
package unnamed

class ContinuationResumeLambda(kType: PendingContinuationImpl<Any?>, private val kind: Int) : Function1<Any?, Unit> {
    private val kType: PendingContinuation<Any?> = kType

    override fun invoke(p0: Any?) {
        when (kind) {
            0 -> kType.resumeWith(Result.success(p0))
            // The argument must be an Exception here, or the cast throws ClassCastException.
            1 -> kType.resumeWith(Result.failure(p0 as Exception))
            else -> kType.resumeWith(Result.success(Unit))
        }
    }
}
