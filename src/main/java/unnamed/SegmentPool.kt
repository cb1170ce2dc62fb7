package unnamed

import java.util.concurrent.atomic.AtomicReference

/**
 * A collection of unused segments, kept in per-thread buckets.
 * This pool is a thread-safe static singleton.
 */
object SegmentPool {
  /** The maximum number of bytes to pool per bucket. */
  const val MAX_SIZE = 64 * 1024 // 64 KiB.

  /**
   * Largest power of two not above 2 × cpus − 1, which lets bucketCount − 1 serve as a bit mask.
   * For example, 4 cpus give 7, so 4 buckets; 1 cpu gives 1 bucket.
   */
  val bucketCount: Int = Integer.highestOneBit(Runtime.getRuntime().availableProcessors() * 2 - 1)
  /** Heads of singly-linked lists of segments, one per bucket. */
  val buckets: Array<AtomicReference<Segment?>> = Array(bucketCount) { AtomicReference() }
  /** Placeholder that marks a bucket as taken by another thread. */
  val EMPTY_SEGMENT = Segment(ByteArray(0), pos = 0, limit = 0, shared = false)
  fun take(): Segment {
    // Get a bucket based on the current thread.
    val threadId = Thread.currentThread().id
    // Masks the thread id to pick a bucket. For example, thread 13 with 4 buckets maps to 13 and 3
    // = 1.
    val bucketIndex = (threadId and (bucketCount - 1).toLong()).toInt()
    val firstRef = buckets[bucketIndex]

    // Swapping in EMPTY_SEGMENT locks the bucket. Every branch below must store a real head back,
    // or the bucket stays locked.
    val first = firstRef.getAndSet(EMPTY_SEGMENT)
    if (first === EMPTY_SEGMENT) {
      // We failed to acquire the pool owner token -- another thread is already using this bucket.
      return Segment()
    } else if (first == null) {
      firstRef.set(null) // Unlock the bucket for future use.
      return Segment()
    } else {
      firstRef.set(first.next) // Set the new head, and take ownership of first.
      first.next = null
      // In the pool, limit holds the running byte total, so it is reset before the segment is
      // handed out.
      first.limit = 0
      return first
    }
  }

  fun recycle(segment: Segment) {
    // Only a segment unlinked from any list may enter the pool.
    require(segment.next == null && segment.prev == null)
    if (segment.shared) return // This segment cannot be recycled.

    // Get a bucket based on the current thread.
    val threadId = Thread.currentThread().id
    val bucketIndex = (threadId and (buckets.size - 1).toLong()).toInt()
    val firstRef = buckets[bucketIndex]

    val first = firstRef.getAndSet(EMPTY_SEGMENT)
    if (first === EMPTY_SEGMENT) {
      // We failed to acquire the pool owner token -- another thread is already using this bucket.
      return
    }

    val firstLimit = first?.limit ?: 0
    // The head's limit is the bucket's pooled total. At 8 segments × 8192 = 64 KiB, new segments
    // are dropped.
    if (firstLimit >= MAX_SIZE) {
      firstRef.set(first) // Replace what we removed, and drop the passed-in segment.
      return // This pool is full. Drop the passed-in segment.
    }

    segment.next = first
    segment.pos = 0
    segment.limit = firstLimit + 8192 // Running total of pooled bytes, one segment each.
    firstRef.set(segment) // Replace what we removed.
  }
}
