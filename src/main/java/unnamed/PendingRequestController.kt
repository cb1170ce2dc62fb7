/*
 * Holds at most one PendingToken and reports it through eventSink. A main-pass event of type 4
 * launches sendPending and type 5 launches clearPending, while input cancellation or detach call
 * cancelPending. A release emits PendingRelease for the stored token and then nulls it, so
 * repeated starts or releases do nothing.
 */
package unnamed

import android.view.InputEvent

class PendingRequestController : AbstractCoroutine2(), ForegroundListener{
    /**
     * Must be assigned before any send, clear or cancel runs, or the lateinit access throws.
     */
    lateinit var eventSink: EventEmitter
    var pendingToken: PendingToken ?= null

    override fun onCancelInput() {
        cancelPending()
    }

    override fun onDetach() {
        cancelPending()
    }

    suspend fun sendPending() {
        if (pendingToken == null){
            val newToken = PendingToken()
            eventSink.emit(newToken)
            pendingToken = newToken
        }
    }

    suspend fun clearPending() {
        val prevToken = pendingToken
        if (prevToken != null){
            val result = PendingRelease(prevToken)
            eventSink.emit(result)
            pendingToken = null
        }
    }

    fun cancelPending() {
        val prevToken = pendingToken
        if (prevToken != null){
            val result = PendingRelease(prevToken)
            // This path is not suspending, so tryEmit is used, and the token is cleared whether or
            // not the emit is accepted.
            eventSink.tryEmit(result)
            pendingToken = null
        }
    }

    override fun onPointerEvent(
        event: InputEvent,
        pass: DispatchPass,
        size: Long
    ) {
        if (pass == DispatchPass.Main){
            val type = event.type
            if (EventTypes.isSame(type, 4)) {
                launchCoroutine(
                    nodeScope, null, null, { sendPending() }, 3
                )
            } else if (EventTypes.isSame(type, 5)) {
                launchCoroutine(
                    nodeScope, null, null, { clearPending() }, 3
                )
            }
        }
    }
}
