package unnamed

import kotlin.jvm.internal.Ref

/** Emits and clears the pending value, turning the null marker back into null. */
class PendingValueEmitter(
    private val pending: Ref.ObjectRef<Any?>,
    private val collector: k54<Any?>,
) {
    suspend fun emitPending() {
        // A plain null means nothing is pending; null values travel as the marker.
        val value = pending.element ?: return
        // Cleared before emitting, so the value is dropped even if emit throws.
        pending.element = null
        collector.emit(if (value === soc.a) null else value)
    }
}
