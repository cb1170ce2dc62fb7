/*
 * Holds one suspended caller's slot in an AbstractBuffer queue; dispose, under the buffer's lock,
 * clears the slot only when its index is at or past the head and it still holds this handle, then
 * trims the tail.
 */
package unnamed

import kotlin.coroutines.Continuation

class BufferSlotHandle(
    @JvmField val owner: AbstractBuffer<*>,
    @JvmField val index: Long,
    @JvmField val value: Any?,
    continuation: SuspendedCall
) : ResourceHandle {
    @JvmField
    val continuation: Continuation<*> = continuation

    override fun dispose() {
        synchronized(owner) {
            if (index >= owner.head()) {
                val queue = owner.queue!!
                // Only clear the slot if it still holds this handle
                if (FlowFusion.getAt(queue, index) === this) {
                    FlowFusion.setAt(queue, index, FlowFusion.EMPTY)
                    owner.trimTail()
                }
            }
        }
    }
}
