package unnamed

class UpdateTrackingReference(
    val receiver: MediaViewTracker,
) : () -> Unit {
    /**
     * Each call runs receiver.trackVisibleMedia() again, and nothing runs until invoked.
     */
    override fun invoke() {
        receiver.trackVisibleMedia()
    }
}
