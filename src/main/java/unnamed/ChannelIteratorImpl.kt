package unnamed

import kotlin.coroutines.intrinsics.intercepted
import kotlin.coroutines.intrinsics.suspendCoroutineUninterceptedOrReturn

/**
 * Iterator over a BufferedChannel. Each next() must follow a hasNext() call. The element found by
 * hasNext() is kept in state until next() takes it.
 */
class ChannelIteratorImpl<E>
    (private val channel: BufferedChannel<E>) : SegmentDrainable {

    // Result of the last `hasNext` call: the received element, the closed
    // marker, or the marker meaning that `hasNext` has not been invoked yet.
    private var state: Any? = ChannelConstants.NO_RECEIVE_RESULT
    // The continuation of a suspended `hasNext` call, if any.
    private var continuation: CancellableContinuation<Boolean>? = null

    suspend operator fun hasNext(): Boolean {
        val ct = channel

        // Obtain a segment that is expected to contain
        // the element and the index inside it.
        @Suppress("UNCHECKED_CAST")
        var segment = BufferedChannel.receiveSegmentUpdater.get(ct) as ChannelSegment<E>

        while (true) {
            // Is this channel closed for receiving?
            if (ct.isClosedForReceive()) {
                // State is set before the cause is thrown, so a later next() throws
                // receiveException instead of failing the hasNext check.
                this.state = ChannelConstants.CHANNEL_CLOSED
                val e: Throwable? = ct.closeCause()
                if (e != null) throw e
                // This channel is closed
                // and there is no cause -- no elements to receive.
                return false
            }

            // Try to obtain an element at the front.
            // Get and increment the receivers counter.
            val andIncrement = BufferedChannel.receiversCounterUpdater.getAndIncrement(ct)
            // The receivers counter is split into a segment id and a cell index. For example,
            // counter 2*SEGMENT_SIZE+5 maps to segment 2, cell 5.
            val id = andIncrement / ChannelConstants.SEGMENT_SIZE
            val index = (andIncrement % ChannelConstants.SEGMENT_SIZE).toInt()

            // Check if this segment has been already removed;
            // skip to the first non-removed segment if so.
            val cellSegment: ChannelSegment<E>
            if (segment.id != id) {
                // Find a segment with the required `id`.
                // Skip this index if the required segment has been removed.
                cellSegment = ct.findSegment(id, segment) ?: continue
            } else {
                cellSegment = segment
            }

            // Try to retrieve an element from the acquired slot.
            val result = ct.updateCellReceive(cellSegment, index, andIncrement, null)
            // The waiter passed above is null, so this call cannot register a waiter and cannot
            // report SUSPEND.
            if (result === ChannelConstants.SUSPEND) {
                throw IllegalStateException("unreachable")
            } else if (result === ChannelConstants.FAILED) {
                // Skip this index and restart the operation as the element is already taken.
                if (andIncrement < ct.sendersCounter()) cellSegment.cleanPrev()
                segment = cellSegment
                continue
            } else if (result === ChannelConstants.SUSPEND_NO_WAITER) {
                // The first attempt found no element and registered no waiter. It is retried with
                // this iterator as the waiter, inside a suspension.
                return suspendCoroutineUninterceptedOrReturn { uCont ->
                    val cont = getOrCreateCancellableContinuation(uCont.intercepted())
                    try {
                        // Store the continuation.
                        continuation = cont

                        // Retry, now with this iterator as the waiter.
                        val retryResult =
                            ct.updateCellReceive(cellSegment, index, andIncrement, this)
                        // SUSPEND means this iterator is now stored in the cell. A cancelled
                        // continuation must then cancel that cell.
                        if (retryResult === ChannelConstants.SUSPEND) {
                            // Suspended: let the continuation handle the cell's cancellation.
                            onSegmentCancelled(cellSegment, index)
                        } else {
                            val onUndeliveredElement = ct.onUndeliveredElement
                            if (retryResult === ChannelConstants.FAILED) {
                                // Move on to the next cells
                                // and restart.
                                if (andIncrement < ct.sendersCounter()) cellSegment.cleanPrev()

                                @Suppress("UNCHECKED_CAST")
                                var retrySegment =
                                    BufferedChannel.receiveSegmentUpdater.get(ct) as ChannelSegment<E>
                                // This repeats the outer loop but completes the continuation
                                // instead of returning. A waiter is always passed here, so only
                                // SUSPEND ends the loop without a resume.
                                while (true) {
                                    if (ct.isClosedForReceive()) {
                                        // The continuation was stored above, so the non-null
                                        // assertion in completeHasNextOnClose holds.
                                        completeHasNextOnClose()
                                        break
                                    }
                                    val nextCounter =
                                        BufferedChannel.receiversCounterUpdater.getAndIncrement(ct)
                                    val nextId = nextCounter / ChannelConstants.SEGMENT_SIZE
                                    val nextIndex = (nextCounter % ChannelConstants.SEGMENT_SIZE).toInt()
                                    val nextSegment: ChannelSegment<E> =
                                        if (retrySegment.id != nextId) {
                                            ct.findSegment(nextId, retrySegment) ?: continue
                                        } else {
                                            retrySegment
                                        }
                                    val nextResult =
                                        ct.updateCellReceive(nextSegment, nextIndex, nextCounter, this)
                                    if (nextResult === ChannelConstants.SUSPEND) {
                                        onSegmentCancelled(nextSegment, nextIndex)
                                        break
                                    }
                                    if (nextResult === ChannelConstants.FAILED) {
                                        if (nextCounter < ct.sendersCounter()) nextSegment.cleanPrev()
                                        retrySegment = nextSegment
                                        continue
                                    }
                                    if (nextResult === ChannelConstants.SUSPEND_NO_WAITER) {
                                        // A non-null waiter was passed, so the "no waiter" result
                                        // cannot occur.
                                        throw IllegalStateException("unexpected")
                                    }
                                    nextSegment.cleanPrev()

                                    // State is set and continuation is cleared before resuming, so
                                    // the resumed caller's next() sees this element.
                                    state = nextResult
                                    continuation = null
                                    cont.resume(
                                        true,
                                        onUndeliveredElement?.let {
                                            // If the resumed coroutine is cancelled before it uses
                                            // the element, the element goes to
                                            // onUndeliveredElement.
                                            bindCancellationFun(it, nextResult, cont.context)
                                        }
                                    )
                                    break
                                }
                            } else {
                                // An element was received.
                                cellSegment.cleanPrev()

                                state = retryResult
                                continuation = null
                                cont.resume(
                                    true,
                                    onUndeliveredElement?.let {
                                        bindCancellationFun(it, retryResult, cont.context)
                                    }
                                )
                            }
                        }
                    } catch (e: Throwable) {
                        cont.releaseClaimedReusableContinuation()
                        throw e
                    }
                    // This returns COROUTINE_SUSPENDED, or the value when the continuation was
                    // already resumed above.
                    cont.getResult()
                }
            } else {
                // The element has been successfully received.
                cellSegment.cleanPrev()
                // Fast path: the element is taken without suspending.
                state = result
                return true
            }
        }
    }

    /*
     * Returns the result of the preceding `hasNext` invocation; `hasNext`
     * must have been invoked before this method.
     */
    operator fun next(): E {
        val result = state // Is there an established element?
        val noResult = ChannelConstants.NO_RECEIVE_RESULT
        check(result !== noResult) { "`hasNext()` has not been invoked" }
        // Clearing the state makes a second next() without hasNext() fail the check.
        this.state = noResult
        // Should the iteration be closed? If so, throw the cause of closing then.
        if (result === ChannelConstants.CHANNEL_CLOSED) {
            // This is reached after hasNext() returned false, or after it threw because the
            // channel is closed.
            throw channel.receiveException()
        }
        // Finally, return the result.
        @Suppress("UNCHECKED_CAST")
        return result as E
    }

    /**
     * Precondition: a suspended hasNext() has stored its continuation. It resumes with false, or
     * with the close cause.
     */
    private fun completeHasNextOnClose() {
        val cont = continuation!!
        continuation = null
        this.state = ChannelConstants.CHANNEL_CLOSED

        val e: Throwable? = channel.closeCause()

        if (e == null)
            cont.resumeWith(Result.success(false))
        else
            cont.resumeWith(Result.failure(e))
    }

    /**
     * This does nothing when no hasNext() is suspended.
     */
    override fun onSegmentCancelled(segment: Segment, i: Int) {
        continuation?.onSegmentCancelled(segment, i)
    }
}
