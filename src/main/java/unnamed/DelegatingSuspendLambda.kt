/*
 * Wraps a two-argument function as a suspend lambda. create copies it onto a new completion,
 * invoke creates it and starts it at once, and invokeSuspend steps a two-state machine held in
 * label.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE", "UNCHECKED_CAST")

package unnamed

import kotlin.coroutines.Continuation
import kotlin.coroutines.jvm.internal.SuspendLambda

/**
 * Suspend lambda that calls the stored [block] with [scopeValue] and itself as continuation,
 * returning the block's result.
 */
class DelegatingSuspendLambda(
    val block: Function2<Any?, Any?, Any?>,
    val scopeValue: Any?,
    completion: Continuation<Any?>?,
) : SuspendLambda(2, completion), Function2<Any?, Any?, Any?> {

    /**
     * 0 means not started and 1 means block already called. Any other value is rejected in
     * invokeSuspend.
     */
    var label = 0

    override fun create(parameter: Any?, value: Continuation<*>): Continuation<Unit> =
        DelegatingSuspendLambda(
            block = block,
            scopeValue = scopeValue,
            completion = (value as Continuation<Any?>),
        ) as Continuation<Unit>

    override fun invoke(receiver: Any?, parameter: Any?): Any? =
        (create(receiver, parameter as Continuation<*>) as DelegatingSuspendLambda)
            .invokeSuspend(Result.success(Unit))

    public override fun invokeSuspend(parameter: Result<Any?>): Any? {
        if (label == 0) {
            // A failure passed in before the start is rethrown, so block never runs.
            parameter.getOrThrow()
            label = 1
            // If block suspends, the later resume arrives with label 1 and only unwraps its
            // result.
            return block.invoke(scopeValue, this)
        }
        if (label != 1) {
            throw IllegalStateException("call to 'resume' before 'invoke' with coroutine")
        }
        return parameter.getOrThrow()
    }
}
