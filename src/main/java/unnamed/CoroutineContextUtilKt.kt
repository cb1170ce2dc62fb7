/*
 * Combines coroutine contexts and finds the caller frame that holds scoped context state:
 * newCoroutineContext builds on mergeCoroutineContexts and supplies a default dispatcher, while
 * updateUndispatchedCompletion walks callerFrame links.
 */
package unnamed

import kotlin.coroutines.Continuation
import kotlin.coroutines.ContinuationInterceptor
import kotlin.coroutines.CoroutineContext
import kotlin.coroutines.EmptyCoroutineContext
import kotlin.coroutines.jvm.internal.CoroutineStackFrame
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.CoroutineScope

/**
 * The result is plain context + operation unless either fold reports true; then context is
 * refolded with ContextFoldOperation(2), and operation is refolded with ElementCombiner only if
 * its own fold was true.
 */
fun mergeCoroutineContexts(context: CoroutineContext, operation: CoroutineContext, reserved: Boolean): CoroutineContext {
    val hasCoroutineName = context.fold(false, ThreadLocalPresenceCheck) as Boolean
    val theIsReserved = operation.fold(false, ThreadLocalPresenceCheck) as Boolean
    if (hasCoroutineName || theIsReserved) {
        val op = Ref.ObjectRef<CoroutineContext>()
        op.element = operation
        val fold = context.fold(EmptyCoroutineContext, ContextFoldOperation(2))
        if (theIsReserved) {
            op.element = op.element.fold(EmptyCoroutineContext, ElementCombiner)
        }
        return fold.plus(op.element)
    } else {
        return context + operation
    }
}

fun newCoroutineContext(scope: CoroutineScope, operation: CoroutineContext): CoroutineContext {
    val combined = mergeCoroutineContexts(scope.coroutineContext,  operation, true)
    // Adds ioDispatcher only when the merged context has no ContinuationInterceptor, so a
    // dispatcher from the scope or the operation is kept.
    return if (combined !== DispatcherHolder.ioDispatcher && combined.get(ContinuationInterceptor) == null) {
        combined.plus(DispatcherHolder.ioDispatcher)
    } else {
        combined
    }
}

/**
 * Returns null unless cont is a stack frame and operation holds UndispatchedMarkerKey; the walk
 * starts at cont's caller, ends at a ScopedFrameMarker or a null caller, and restores and then
 * returns the first ScopedContextState it meets.
 */
fun updateUndispatchedCompletion(cont: Continuation<*>, operation: CoroutineContext, reserved: Any?): ScopedContextState? {
    if (cont is CoroutineStackFrame) {
        if (operation.get(UndispatchedMarkerKey) != null) {
            var found: ScopedContextState? = null
            var owner: CoroutineStackFrame = cont
            while (owner !is ScopedFrameMarker) {
                owner = owner.callerFrame ?: break
                if (owner is ScopedContextState) {
                    found = owner
                    break
                }
            }
            if (found != null) {
                found.restoreThreadContext(operation, reserved)
            }
            return found
        }
    }
    return null
}
