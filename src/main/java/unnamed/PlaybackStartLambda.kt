/*
 * Coroutine body that records the wall-clock start of playback. If the coordinator holds a
 * PlayingState and the long state timer still holds 0, it stores System.currentTimeMillis().
 * create builds a fresh copy bound to the given completion, and invoke runs that copy at once.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package unnamed

import kotlin.coroutines.Continuation
import kotlin.coroutines.jvm.internal.SuspendLambda
import kotlin.jvm.functions.Function2
import kotlinx.coroutines.CoroutineScope

class PlaybackStartLambda(
    @JvmField val stateFlow: ActionCoordinator,
    @JvmField val timer: MutableState2,
    continuation: Continuation<Any?>?
) : SuspendLambda(2, continuation), Function2<CoroutineScope, Continuation<Any?>, Any?> {

    @Suppress("UNCHECKED_CAST")
    public override fun create(value: Any?, completion: Continuation<*>): Continuation<Unit> {
        return PlaybackStartLambda(stateFlow, timer, completion as Continuation<Any?>)
    }

    override operator fun invoke(p1: CoroutineScope, p2: Continuation<Any?>): Any? {
        // The scope argument is not used; only the completion is kept.
        return (create(p1, p2) as PlaybackStartLambda).invokeSuspend(Result.success(Unit))
    }

    public override fun invokeSuspend(result: Result<Any?>): Any? {
        // Rethrows a failure passed in on resumption; a successful value is ignored.
        result.getOrThrow()
        // records the start time once, when playback first enters the playing state
        if (stateFlow.value is PlayingState && (timer as MutableLongStateImpl).getLongValue() == 0L) {
            (timer as MutableLongStateImpl).setLongValue(System.currentTimeMillis())
        }
        return Unit
    }
}
