package unnamed

/**
 * Listener handed to the stream when a recording starts.
 */
interface RecordListener
