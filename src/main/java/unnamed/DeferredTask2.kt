/*
 * Runnable whose behaviour is chosen by kind: 0 delivers a lifecycle event to its registry, 1
 * keeps a swipe-dismiss settle going frame by frame, and any other kind hands a callback request
 * and the done flag to the host's dispatcher.
 */
package unnamed

import android.view.View
import com.google.android.material.behavior.SwipeDismissBehavior

class DeferredTask2 : Runnable {
    val kind: Int
    var done: Boolean = false
    val payload: Any?
    val target: Any?

    constructor(registry: LifecycleRegistry, event: LifecycleEvent) {
        kind = 0
        payload = registry
        target = event
    }

    constructor(target: Any?, payload: Any?, done: Boolean, kind: Int) {
        this.kind = kind
        this.target = target
        this.payload = payload
        this.done = done
    }

    override fun run() {
        when (kind) {
            0 -> {
                // The done flag means kind 0 delivers its event at most once, even if run is
                // called again.
                if (!done) {
                    (payload as LifecycleRegistry).handleEvent(target as LifecycleEvent)
                    done = true
                }
            }

            1 -> {
                val dragHelper = (target as SwipeDismissBehavior<*>).a
                if (dragHelper != null && dragHelper.continueSettling()) {
                    (payload as View).postOnAnimation(this)
                }
            }

            else -> {
                val coroutine = target as CallbackHost
                coroutine.dispatcher.dispatch((payload as CallbackRequest), done)
            }
        }
    }
}
