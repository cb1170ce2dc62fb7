/*
 * Runs one of several small actions chosen by the integer kind, with receiver and payload cast to
 * whatever types that kind expects. Kind 0 and any kind other than 1 or 2 call perform() and
 * return Unit. Kind 1 tests a closed-state predicate and may launch a close task, while kind 2
 * builds a ClosedStateObserver. Inside perform(), kind 0 updates a clip-editor position and every
 * other kind flushes pending actions.
 */
package unnamed

import kotlin.collections.CollectionsKt
import kotlinx.coroutines.CoroutineScope

class ActionRunner(
    private val kind: Int,
    private val receiver: Any?,
    private val payload: Any?,
) : () -> Any {
    /**
     * Nothing checks that receiver and payload match kind, so a mismatched pair throws
     * ClassCastException at the first cast.
     */
    override fun invoke(): Any {
        return when (kind) {
            0 -> {
                perform()
                Unit
            }
            1 -> {
                val observer = receiver as ClosedStateObserver
                // The predicate held on the observer's nested state decides whether Closed is
                // accepted, and the close task is launched on the payload scope only then. Kind 1
                // returns true either way.
                if (observer.a.d.invoke(VisibilityState.Closed) as Boolean) {
                    ComposeUiKt.launchCoroutine(payload as CoroutineScope, null, null, CloseSessionTask(observer, null), 3)
                }
                true
            }
            2 -> {
                ClosedStateObserver(receiver as VisibilityState, payload as Function1<VisibilityState, Boolean>)
            }
            else -> {
                perform()
                Unit
            }
        }
    }

    fun perform() {
        when (kind) {
            0 -> {
                val model = receiver as ClipEditorViewModel
                val holder = model.n
                val position = model.d().c(payload)
                // A NaN position leaves the holder's values and h untouched, but g still receives
                // the payload afterwards in every case.
                if (!position.isNaN()) {
                    val target = holder.a
                    target.j.j(position)
                    target.k.j(0.0f)
                    model.h(null)
                }
                model.g(payload)
                return
            }
            else -> {
                Checks.w(receiver)
                val actionHolder = payload as PendingActionHolder
                // Nothing happens unless the holder's a field is set. The listener is notified
                // only when both c and its b are non-null.
                if (actionHolder.a != null) {
                    val actions = actionHolder.b
                    Checks.w(receiver)
                    CollectionsKt.n(actions, DispatchLambda9(1))
                    val update = actionHolder.c
                    if (update != null) {
                        val scopeUpdate = update as ScopeUpdate
                        val listener = scopeUpdate.b
                        if (listener != null) {
                            listener.d(scopeUpdate, null)
                        }
                    }
                }
                return
            }
        }
    }
}
