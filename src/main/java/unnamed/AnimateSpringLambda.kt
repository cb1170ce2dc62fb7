/*
 * Defines a two-argument suspend block that springs the owner's animatable to 0, built on
 * SuspendLambda as a resumable state machine. invoke builds a fresh copy through create and runs
 * it. The label field records whether the single suspension point has been passed, so a resume
 * after suspending just finishes with Unit.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE", "UNCHECKED_CAST")

package unnamed

import kotlin.coroutines.Continuation
import kotlin.coroutines.intrinsics.COROUTINE_SUSPENDED
import kotlin.coroutines.jvm.internal.SuspendLambda

class AnimateSpringLambda(
    @JvmField val owner: AnimateSpringOwner,
    completion: Continuation<Any?>?
) : SuspendLambda(2, completion), Function2<Any?, Any?, Any?> {

    @JvmField
    var label: Int = 0

    override fun create(value: Any?, completion: Continuation<*>): Continuation<Unit> {
        return AnimateSpringLambda(owner, completion as Continuation<Any?>)
    }

    override fun invoke(p1: Any?, p2: Any?): Any? {
        // The first argument goes to create, which ignores it. Each call therefore runs on a new
        // instance whose label starts at 0.
        return (create(p1, p2 as Continuation<*>) as AnimateSpringLambda).invokeSuspend(Result.success(Unit))
    }

    // Animates the owner's value back to 0 with a spring, suspending once.
    override fun invokeSuspend(result: Result<Any?>): Any? {
        val suspended = COROUTINE_SUSPENDED
        val label = this.label
        if (label != 0) {
            if (label != 1) {
                // Any label other than 0 or 1 means the object was resumed without ever being
                // started.
                throw IllegalStateException("call to 'resume' before 'invoke' with coroutine")
            }
            result.getOrThrow()
        } else {
            result.getOrThrow()
            val animatable = owner.animatable
            val offsetValue = 0f
            val animSpec = springSpec(400f, 0.5f, 1)
            // Set before calling animateTarget so that, if it suspends, the later resume takes the
            // label-1 branch and only rethrows a failure carried in result.
            this.label = 1
            if (animateTarget(animatable, offsetValue, animSpec, true, null, this, 8) === suspended) {
                return suspended
            }
        }
        return Unit
    }
}
