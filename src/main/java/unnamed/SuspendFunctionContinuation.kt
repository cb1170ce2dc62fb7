/*
 * Suspends on DispatchSupport.dispatch with null, 0L and null, returning its result.
 */
package unnamed

internal suspend fun SuspendFunctionContinuation(): Any? {
    return DispatchSupport.dispatch(null, 0L, null)
}
