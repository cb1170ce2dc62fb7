/*
 * Int buffer whose value is the element in its newest slot; plus enqueues that element added to
 * the argument.
 */
package unnamed

import kotlinx.coroutines.channels.BufferOverflow

class LatestValueBuffer(
  replay: Int,
  capacity: Int,
  onBufferOverflow: BufferOverflow
) : AbstractBuffer<Int>(replay, capacity, onBufferOverflow), ValueState<Int> {

  override val value: Int get() = synchronized(this) {
    // Reads the slot before head + (bufferEndIndex() + tail - head); throws if buffer is null.
    val b = buffer!!
    (b.getBufferAt(head + (bufferEndIndex() + tail - head).toInt() - 1L) as Number).toInt()
  }

  fun plus(other: Int) {
    // Holds the same lock as value, so reading and enqueueing happen together.
    synchronized(this) {
      val b = buffer!!
      enqueue((b.getBufferAt(head + (bufferEndIndex() + tail - head).toInt() - 1L) as Number).toInt() + other)
    }
  }
}
