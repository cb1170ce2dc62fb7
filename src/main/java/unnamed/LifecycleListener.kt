package unnamed

/**
 * Told when the recording stream is prepared for the step it was asked for.
 */
interface LifecycleListener {
    fun onPrepared()
}
