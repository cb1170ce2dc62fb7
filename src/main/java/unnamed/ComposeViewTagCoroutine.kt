/*
 * Runs a two-argument suspend lambda as a hand-written state machine. On invoke it passes
 * scope.stateFlow to FlowOps.firstMatching with a TextItemLambda2. When that call completes, fails
 * or resumes with an error, it clears the view's composition-context tag if the tag still returns
 * this scope. The field state records where a resume re-enters, so create and invoke start each
 * run from a fresh copy.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package unnamed

import android.view.View
import com.rennovel.blink.android.R
import kotlin.coroutines.Continuation
import kotlin.coroutines.intrinsics.COROUTINE_SUSPENDED
import kotlin.coroutines.jvm.internal.SuspendLambda

class ComposeViewTagCoroutine(
    val scope: RecomposerHolder,
    val view: View,
    completion: Continuation<Any?>?
) : SuspendLambda(2, completion), Function2<Any?, Any?, Any?> {
    var state: Int = 0

    override fun create(value: Any?, completion: Continuation<*>): Continuation<Unit> {
        @Suppress("UNCHECKED_CAST")
        return ComposeViewTagCoroutine(scope, view, completion as Continuation<Any?>) as Continuation<Unit>
    }

    override fun invoke(p1: Any?, completion: Any?): Any? {
        return (create(p1 as CoroutineReceiver?, completion as Continuation<*>) as ComposeViewTagCoroutine)
            .invokeSuspend(Result.success<Any?>(Unit))
    }

    public override fun invokeSuspend(result: Result<Any?>): Any? {
        val coroutineSuspended = COROUTINE_SUSPENDED
        when (state) {
            0 -> {
                result.getOrThrow()
                try {
                    // Set before the call so that a later resume takes the branch for state 1; if
                    // firstMatching returns a value at once, control falls through to the tag
                    // cleanup below.
                    state = 1
                    val flow = scope.stateFlow
                    val reducer = TextItemLambda2(2, null)
                    val first = FlowOps.firstMatching(flow, reducer, this)
                    if (first === coroutineSuspended) return coroutineSuspended
                } catch (e: Throwable) {
                    // The identity check leaves alone a tag that now belongs to another scope.
                    if (ViewTags.get(view) === scope) {
                        view.setTag(R.id.androidx_compose_ui_view_composition_context, null)
                    }
                    throw e
                }
            }
            1 -> {
                try {
                    result.getOrThrow()
                } catch (e: Throwable) {
                    if (ViewTags.get(view) === scope) {
                        view.setTag(R.id.androidx_compose_ui_view_composition_context, null)
                    }
                    throw e
                }
            }
            else -> {
                error("call to 'resume' before 'invoke' with coroutine")
            }
        }
        if (ViewTags.get(view) === scope) {
            view.setTag(R.id.androidx_compose_ui_view_composition_context, null)
        }
        return Unit
    }
}
