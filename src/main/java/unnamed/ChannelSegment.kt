/*
 * Holds one fixed-size block of channel slots and handles a waiter being cancelled in one of them.
 * Each slot stores an element and a state word in one shared atomic array. Cancellation reads the
 * slot's state and swaps a waiting party for a CANCELLED or RESUMED marker with compare-and-set.
 * It then clears the element and reports the slot to the channel and to SegmentBase cleanup. For a
 * flagged cancellation, the lost element goes to the channel's undelivered-element handler, and
 * any exception built from it goes to the coroutine context's handler.
 */
package unnamed

import java.util.concurrent.atomic.AtomicReferenceArray
import kotlin.coroutines.CoroutineContext

class ChannelSegment<E>(
    id: Long,
    prev: ChannelSegment<E>?,
    @JvmField
    val channel: Channel<*>?,
    pointers: Int
) : SegmentBase<ChannelSegment<E>>(id, prev, pointers) {
    // Each slot takes two cells: the element at index * 2 and its state at index * 2 + 1.
    @JvmField
    val states = AtomicReferenceArray<Any?>(ChannelConstants.SEGMENT_SIZE * 2)

    override val maxSlots: Int
        get() = ChannelConstants.SEGMENT_SIZE

    override fun onCancellation(i: Int, context: CoroutineContext) {
        val segmentSize = ChannelConstants.SEGMENT_SIZE
        // An index beyond the segment size addresses the same slot with the flag set.
        val myInterruptedWaiter = i >= segmentSize
        // For example, i = SEGMENT_SIZE + 3 maps to slot 3 with the flag set, while i = 3 maps to
        // slot 3 without it.
        val index = if (myInterruptedWaiter) i - segmentSize else i
        // The element is read before any state change, so it can still reach the undelivered
        // handler after cleanElement clears the cell.
        val element = states[index * 2]
        // The loop repeats only when the compare-and-set below fails because another thread
        // changed the state; every other path returns or throws.
        while (true) {
            val waiterOrToken = getWaiterOrToken(index)
            if (waiterOrToken is ChannelIterator<*> || waiterOrToken is ChannelWaiter) {
                // A flagged cancellation marks the slot CANCELLED, otherwise RESUMED; the flag is
                // inverted into onSlotCleaned's waiterRemoved argument.
                if (casWaiterOrToken(index, waiterOrToken, if (myInterruptedWaiter) ChannelConstants.CANCELLED else ChannelConstants.RESUMED)) {
                    cleanElement(index, null)
                    onSlotCleaned(index, !myInterruptedWaiter)
                    if (myInterruptedWaiter) {
                        val onUndeliveredElement = channel!!.onUndeliveredElement
                        if (onUndeliveredElement != null) {
                            val handleUndelivered = ChannelErrorFactory.handleUndelivered(onUndeliveredElement, element, null)
                            if (handleUndelivered != null) {
                                CoroutineExceptions.handle(context, handleUndelivered)
                            }
                        }
                        return
                    }
                    return
                }
            } else if (waiterOrToken !== ChannelConstants.CANCELLED && waiterOrToken !== ChannelConstants.RESUMED) {
                // Interrupted, WAITER, POISONED and CLOSED_SLOT states end cancellation with no
                // change; any other unlisted value throws.
                if (waiterOrToken !== ChannelConstants.INTERRUPTED_SEND && waiterOrToken !== ChannelConstants.INTERRUPTED_RECEIVE) {
                    if (waiterOrToken !== ChannelConstants.WAITER && waiterOrToken !== ChannelConstants.POISONED) {
                        if (waiterOrToken !== ChannelConstants.CLOSED_SLOT) {
                            throw IllegalStateException(("unexpected state: " + waiterOrToken).toString())
                        }
                        return
                    }
                    return
                }
            } else {
                // Slots already CANCELLED or RESUMED only lose their element here, without a state
                // change or onSlotCleaned.
                cleanElement(index, null)
                if (myInterruptedWaiter) {
                    val onUndeliveredElement2 = channel!!.onUndeliveredElement
                    if (onUndeliveredElement2 != null) {
                        val handleUndelivered2 = ChannelErrorFactory.handleUndelivered(onUndeliveredElement2, element, null)
                        if (handleUndelivered2 != null) {
                            CoroutineExceptions.handle(context, handleUndelivered2)
                        }
                    }
                    return
                }
                return
            }
        }
    }

    /**
     * Returns true once the state cell changes from expect to update, retrying while the cell
     * still holds expect; false means another value was seen.
     */
    fun casWaiterOrToken(index: Int, expect: Any?, update: Any?): Boolean {
        val states = this.states
        var result = true
        val stateIndex = index * 2 + 1
        while (!states.compareAndSet(stateIndex, expect, update)) {
            if (states[stateIndex] !== expect) {
                result = false
                break
            }
        }
        return result
    }

    fun getWaiterOrToken(index: Int) = states[index * 2 + 1]

    /**
     * When waiterRemoved is true, the channel first gets the global slot number id * SEGMENT_SIZE
     * + index, so slot 3 of segment 2 is 2 * SEGMENT_SIZE + 3.
     */
    fun onSlotCleaned(index: Int, waiterRemoved: Boolean) {
        if (!waiterRemoved) {
            cleanup()
        } else {
            channel!!.completeSlot(id * ChannelConstants.SEGMENT_SIZE + index)
            cleanup()
        }
    }

    /**
     * lazySet stores the element cell without a full fence, so other threads may see the write
     * later.
     */
    fun cleanElement(index: Int, element: Any?) {
        states.lazySet(index * 2, element)
    }

    /**
     * Writes the state cell of slot i, not its element, with a volatile set.
     */
    fun setElement(i: Int, state: Symbol?) {
        states.set(i * 2 + 1, state)
    }
}
