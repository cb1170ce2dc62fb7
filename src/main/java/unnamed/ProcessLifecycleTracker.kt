/*
 * Tracks starts against a lifecycle registry owned by the single INSTANCE. Each onStart raises
 * admissionControl, and only the first one acts. That first call either dispatches ON_RESUME once,
 * while rateLimiter is still true, or cancels a pending teardownHook on the resources handler.
 */
package unnamed

import android.os.Handler

class ProcessLifecycleTracker : FragmentLifecycleOwner {
    @JvmField
    var startedCount = 0

    @JvmField
    var admissionControl = 0

    @JvmField
    var resources: Handler? = null

    @JvmField
    var rateLimiter = true

    @JvmField
    var stopSent = true

    @JvmField
    val instance = LifecycleRegistryImpl(this)

    @JvmField
    val teardownHook = PauseRunnable(this, 12)

    @JvmField
    val initListener = ProcessLifecycleListener(this)

    fun onStart() {
        admissionControl++
        if (admissionControl == 1) {
            if (rateLimiter) {
                instance.dispatchEvent(LifecycleEvent.ON_RESUME)
                rateLimiter = false
            } else {
                // resources must be set by this point, or the !! throws.
                resources!!.removeCallbacks(teardownHook)
            }
        }
    }

    override fun getLifecycle(): AppLifecycle {
        return instance
    }

    companion object {
        @JvmField
        val INSTANCE: ProcessLifecycleTracker = ProcessLifecycleTracker()
    }
}
