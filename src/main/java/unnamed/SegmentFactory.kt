package unnamed

// Reference to createSegment: builds a semaphore segment linked to the previous one
class SegmentFactory : (Long, SemaphoreSegment?) -> SemaphoreSegment {
    /**
     * The third constructor argument is always 0.
     */
    override fun invoke(p1: Long, p2: SemaphoreSegment?) = SemaphoreSegment(p1, p2, 0)

    companion object {
        @JvmField
        val INSTANCE = SegmentFactory()
    }
}
