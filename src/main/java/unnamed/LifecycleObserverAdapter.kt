/*
 * Adapts three kinds of input to LifecycleEventObserver, and the constructor that runs fixes kind.
 * onStateChanged dispatches on kind and casts delegate back to the matching type. The provider
 * form must see ON_CREATE as its first event.
 */
package unnamed

import kotlin.jvm.internal.Intrinsics
import androidx.lifecycle.GeneratedAdapter
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.SavedStateHandlesProvider

class LifecycleObserverAdapter : LifecycleEventObserver {

    /**
     * Set to 0 for an adapter array, 1 for a provider, and 2 for the no-argument form.
     */
    @JvmField
    val kind: Int

    /**
     * Holds the constructor argument untyped, or null for the no-argument form.
     */
    @JvmField
    val delegate: Any?

    constructor() {
        kind = 2
        // Always fails: the adapter argument is null here.
        Intrinsics.checkNotNullParameter(null, "generatedAdapter")
        delegate = null
    }

    constructor(generatedAdapters: Array<GeneratedAdapter>) {
        kind = 0
        delegate = generatedAdapters
    }

    constructor(provider: SavedStateHandlesProvider) {
        kind = 1
        delegate = provider
    }

    override fun onStateChanged(source: LifecycleOwner, event: Lifecycle.Event) {
        when (kind) {
            0 -> {
                HashMap<Any, Any>()
                val methodCalls = delegate as Array<GeneratedAdapter>
                // Any adapter present fails fast.
                if (methodCalls.isNotEmpty()) {
                    methodCalls[0]
                    throw NullPointerException()
                }
                if (methodCalls.isNotEmpty()) {
                    methodCalls[0]
                    throw NullPointerException()
                }
            }
            1 -> {
                // Provider mode accepts only ON_CREATE. It unregisters itself before calling performRestore(),
                // so performRestore() runs at most once per registration.
                if (event != Lifecycle.Event.ON_CREATE) {
                    throw IllegalStateException("Next event must be ON_CREATE, it was $event")
                }
                // Removing the observer first means an exception from performRestore() cannot
                // leave it registered for later events.
                source.lifecycle.removeObserver(this)
                (delegate as SavedStateHandlesProvider).performRestore()
            }
            else -> {
                k30.w(delegate)
                throw NullPointerException()
            }
        }
    }
}
