/*
 * Keeps a stack of back-press handlers and sends each back press to one of them, or to the
 * fallback action when none applies. On API 33 and above, init builds a system back callback, and
 * updateEnabledState registers it with invokedDispatcher only while at least one handler is
 * enabled. Each handler is given an enabled-changed callback so that toggling it can re-run that
 * check. Nothing is registered until invokedDispatcher is set, because updateBackInvokedCallback
 * returns early while it is null.
 */
package unnamed

import android.window.OnBackInvokedCallback
import android.window.OnBackInvokedDispatcher

class BackPressedDispatcher(val fallbackAction: Runnable?) {

    val callbacks = ArrayDeque<BackPressHandler>()
    var backInvokedCallback: OnBackInvokedCallback? = null

    var currentCallback: BackPressHandler? = null
    var hasEnabledCallbacks = false
    var backInvokedRegistered = false
    var invokedDispatcher: OnBackInvokedDispatcher? = null

    init {
        // Below API 33 backInvokedCallback stays null, so updateBackInvokedCallback never
        // registers anything.
        if (android.os.Build.VERSION.SDK_INT >= 33) {
            // API 34 and above builds the callback from four action objects, while API 33 builds
            // it from a single one.
            backInvokedCallback = if (android.os.Build.VERSION.SDK_INT >= 34) {
                Api34BackCallbacks.instance.createCallback(
                    BackEventAction(this, 0),
                    BackEventAction(this, 1),
                    BackAction(this, 0),
                    BackAction(this, 1)
                )
            } else {
                Api33BackCallbacks.instance.createCallback(BackAction(this, 2))
            }
        }
    }

    fun addCallback(owner: LifecycleHost, onBackPressedCallback: BackPressHandler) {
        val lifecycle = owner.lifecycle
        // Handlers offered to a lifecycle that is already destroyed are ignored.
        if (lifecycle.getCurrentState() === LifecycleState.DESTROYED) return

        onBackPressedCallback.addCancellable(
            LifecycleCancellable(
                this,
                lifecycle,
                onBackPressedCallback
            )
        )
        updateEnabledState()
        onBackPressedCallback.`setEnabledChangedCallback$activity_release`(EnabledCallbacksRef(this, 0))
    }

    fun addCancellableCallback(onBackPressedCallback: BackPressHandler): CallbackCancellable {
        callbacks.add(onBackPressedCallback)
        val onBackPressedCancellable = CallbackCancellable(this, onBackPressedCallback)
        onBackPressedCallback.addCancellable(onBackPressedCancellable)
        updateEnabledState()
        onBackPressedCallback.`setEnabledChangedCallback$activity_release`(EnabledCallbacksRef(this, 1))
        return onBackPressedCancellable
    }

    fun onBackPressed() {
        // currentCallback takes precedence and is cleared after one press. Otherwise the most
        // recently added enabled handler wins: with [A enabled, B disabled, C enabled], C handles
        // the press.
        val callback = currentCallback
            ?: callbacks.lastOrNull { it.isEnabled }

        currentCallback = null
        if (callback != null) {
            callback.handleOnBackPressed()
        } else {
            fallbackAction?.run()
        }
    }

    fun updateBackInvokedCallback(enabled: Boolean) {
        val localOnBackInvokedDispatcher = invokedDispatcher ?: return
        val localOnBackInvokedCallback = backInvokedCallback ?: return

        val api33 = Api33BackCallbacks.instance
        // backInvokedRegistered keeps register and unregister paired, so the callback is never
        // registered twice or removed when absent.
        if (enabled && !backInvokedRegistered) {
            api33.register(
                localOnBackInvokedDispatcher,
                0,
                localOnBackInvokedCallback
            )
            backInvokedRegistered = true
        } else if (!enabled && backInvokedRegistered) {
            api33.unregister(localOnBackInvokedDispatcher, localOnBackInvokedCallback)
            backInvokedRegistered = false
        }
    }

    fun updateEnabledState() {
        // The old and new flags are compared so the system callback is touched only on a
        // transition, such as going from no enabled handlers to one.
        val hasEnabled = hasEnabledCallbacks
        val enabled = callbacks.any { it.isEnabled }

        hasEnabledCallbacks = enabled
        if (enabled != hasEnabled && android.os.Build.VERSION.SDK_INT >= 33) {
            updateBackInvokedCallback(enabled)
        }
    }
}
