package unnamed

/**
 * Listener kept by the recording stream for its state.
 */
interface StreamStateListener
