package unnamed

/**
 * Work of a render thread: renders the next job, false once there is no more.
 */
interface JobQueue {
    fun renderNext(): Boolean
}
