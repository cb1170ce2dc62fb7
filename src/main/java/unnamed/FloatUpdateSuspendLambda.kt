/*
 * Suspend lambda of three arguments that launches a FloatUpdateTask for the target with the given
 * float on the receiver scope, returning Unit without waiting for the task.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package unnamed

import kotlin.coroutines.Continuation
import kotlin.coroutines.jvm.internal.SuspendLambda
import kotlinx.coroutines.CoroutineScope

class FloatUpdateSuspendLambda(
    val target: FloatTarget,
    completion: Continuation<Any?>?,
) : SuspendLambda(3, completion), Function3<Any?, Any?, Any?, Any?> {
    lateinit var scope: CoroutineScope

    var value: Float = 0f

    /**
     * Each call builds a fresh instance carrying its own scope and value, so calls never share
     * these fields; a value that is not a Number throws on the cast.
     */
    override fun invoke(receiver: Any?, newValue: Any?, completion: Any?): Any? {
        val lambda = FloatUpdateSuspendLambda(target, completion as Continuation<Any?>)
        lambda.scope = receiver as CoroutineScope
        lambda.value = (newValue as Number).toFloat()
        return lambda.invokeSuspend(Unit)
    }

    override fun invokeSuspend(result: Any?): Any? {
        ComposeUiKt.launchCoroutine(scope, null, null, FloatUpdateTask(target, value, null), 3)
        return Unit
    }
}
