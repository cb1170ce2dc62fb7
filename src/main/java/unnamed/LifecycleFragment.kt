/*
 * Fragment that reports its host activity's lifecycle callbacks. Each callback forwards a matching
 * event to ProfileInstallerHelper.dispatchLifecycleEvent, but only below API 29. When an observer
 * is set, onStart and onResume also notify that holder's processOwner. onDestroy clears the
 * observer, so later callbacks skip that work.
 */
package unnamed

import android.app.Activity
import android.app.Fragment
import android.os.Build
import android.os.Bundle

/**
 * A fragment attached to an [Activity] that forwards the activity's lifecycle events.
 */
class LifecycleFragment() : Fragment() {
    /**
     * Assigned from outside this class. While it is null, only the activity-level dispatch runs.
     */
    var observer: LifecycleObserverHolder? = null

    constructor(variant: Int) : this()

    fun dispatchLifecycle(event: LifecycleEventType) {
        if (Build.VERSION.SDK_INT < 29) {
            // Events are only dispatched from this fragment below API 29.
            ProfileInstallerHelper.dispatchLifecycleEvent(activity, event)
        }
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        dispatchLifecycle(LifecycleEventType.ON_CREATE)
    }

    override fun onDestroy() {
        super.onDestroy()
        dispatchLifecycle(LifecycleEventType.ON_DESTROY)
        // Cleared after the ON_DESTROY dispatch, so the holder is not reached after destruction.
        observer = null
    }

    override fun onPause() {
        super.onPause()
        dispatchLifecycle(LifecycleEventType.ON_PAUSE)
    }

    override fun onResume() {
        super.onResume()
        observer?.let { it.processOwner.onStart() }
        dispatchLifecycle(LifecycleEventType.ON_RESUME)
    }

    override fun onStart() {
        super.onStart()
        observer?.apply {
            // startedCount is raised on every start, even when nothing is pending. For example, a
            // second activity starting moves it from 1 to 2 and dispatches nothing, while clearing
            // startPending stops any repeat.
            val owner = processOwner
            // The first started activity delivers a pending ON_START.
            if (++owner.startedCount == 1 && owner.startPending) {
                owner.registry.dispatchEvent(LifecycleEventType.ON_START)
                owner.startPending = false
            }
        }
        dispatchLifecycle(LifecycleEventType.ON_START)
    }

    override fun onStop() {
        super.onStop()
        dispatchLifecycle(LifecycleEventType.ON_STOP)
    }

    companion object {

        const val DEFAULT_STATE = 0
    }
}
