/*
 * Suspend lambda taking an AppState and returning true when it is anything other than START.
 * create copies the argument into a fresh instance bound to the completion, and invoke runs that
 * instance at once.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package unnamed

import kotlin.coroutines.Continuation
import kotlin.coroutines.jvm.internal.SuspendLambda

class StartStateChecker(arity: Int, continuation: Continuation<Any?>?) : SuspendLambda(arity, continuation), Function2<Any?, Any?, Any?> {

    var state: Any? = null

    @Suppress("UNCHECKED_CAST")
    override fun create(value: Any?, completion: Continuation<*>): Continuation<Unit> {
        val checker = StartStateChecker(2, completion as Continuation<Any?>)
        checker.state = value
        return checker
    }

    override fun invoke(p1: Any?, p2: Any?): Any? {
        // The first argument must be an AppState, or the cast throws.
        return (this.create(p1 as AppState, p2 as Continuation<*>) as StartStateChecker).invokeSuspend(Result.success(Unit))
    }

    public override fun invokeSuspend(result: Result<Any?>): Any? {
        // A failed result is rethrown before the state is checked.
        result.getOrThrow()
        return (state as AppState) !== AppState.START
    }
}
