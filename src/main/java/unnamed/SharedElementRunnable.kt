package unnamed

/**
 * useOutCallback decides whether outRecord's or inRecord's fragment supplies the enter transition
 * callback.
 */
class SharedElementRunnable(val inRecord: FragmentRecord, val outRecord: FragmentRecord, val useOutCallback: Boolean, val lastInViews: MapContainer) : Runnable {
    override fun run() {
        val inFragment = inRecord.fragment
        val outFragment = outRecord.fragment
        val transitionImpl = FragmentTransitions.noopImpl
        // Only the callback lookup is performed; the result is not used.
        val callback = if (useOutCallback) outFragment.enterTransitionCallback else inFragment.enterTransitionCallback
    }
}
