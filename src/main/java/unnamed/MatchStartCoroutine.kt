/*
 * Suspend lambda written as a state machine that calls
 * StandaloneTeleprompterViewModel.startMatching once for its owner. invoke builds a fresh instance
 * bound to the given continuation and starts it in state 0. If startMatching suspends, the machine
 * waits in state 1 until it is resumed with the outcome.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package unnamed

import kotlin.coroutines.Continuation
import kotlin.coroutines.intrinsics.COROUTINE_SUSPENDED
import kotlin.coroutines.jvm.internal.SuspendLambda
import kotlin.throwOnFailure

/**
 * Coroutine body that starts matching for [owner].
 */
public class MatchStartCoroutine(
    public val owner: StandaloneTeleprompterViewModel,
    continuation: Continuation<Any?>?,
) : SuspendLambda(2, continuation), Function2<Any?, Any?, Any?> {

    /**
     * 0 means before the call and 1 means after it. Any other value means resume arrived without a
     * start.
     */
    public var state: Int = 0

    override fun create(value: Any?, completion: Continuation<*>): Continuation<Unit> {
        @Suppress("UNCHECKED_CAST")
        return MatchStartCoroutine(owner, completion as Continuation<Any?>)
    }

    override fun invoke(p1: Any?, p2: Any?): Any? {
        return (create(p1, p2 as Continuation<*>) as MatchStartCoroutine).invokeSuspend(Result.success(Unit))
    }

    public override fun invokeSuspend(result: Result<Any?>): Any? {
        val suspended = COROUTINE_SUSPENDED
        when (state) {
            0 -> {
                result.throwOnFailure()
                // The state moves to 1 before the call, so a resume after suspension lands in the
                // completion branch instead of calling startMatching again.
                state = 1
                if (StandaloneTeleprompterViewModel.startMatching(owner, this) === suspended) {
                    return suspended
                }
            }
            // On resume, a failure from startMatching is rethrown and success completes with Unit.
            1 -> result.throwOnFailure()
            else -> throw IllegalStateException("call to 'resume' before 'invoke' with coroutine")
        }
        return Unit
    }
}
