/*
 * Ties a back callback to a lifecycle. The handle is added on start and cancelled on stop, and on
 * destroy the observer and the callback links are removed for good.
 */
package unnamed

/**
 * Registers the back callback while the lifecycle is started and drops it when stopped or destroyed.
 */
class OnBackPressedCancellable(
    val dispatcher: BackPressedDispatcher,
    val lifecycle: o36,
    val onBackPressedCallback: BackCallback
) : u36, y61 {
    var cancellable: CallbackHandle? = null

    init {
        lifecycle.a(this)
    }

    override fun d(source: FragmentLifecycleOwner, event: LifecycleEventType) {
        if (event == LifecycleEventType.ON_START) {
            cancellable = dispatcher.addCancellableCallback(onBackPressedCallback)
        } else if (event == LifecycleEventType.ON_STOP) {
            // Cancels the handle but keeps the reference; the next ON_START replaces it.
            cancellable?.cancel()
        } else if (event == LifecycleEventType.ON_DESTROY) {
            cancel()
        }
    }

    override fun cancel() {
        // Removes the lifecycle observer first, so no later event can register the callback again.
        lifecycle.c(this)
        onBackPressedCallback.removeCancellable(this)
        cancellable?.cancel()
        cancellable = null
    }
}
