package unnamed

/** Told how far a task got, from 0 to 1. */
interface ProgressListener {
    fun onProgress(value: Float)
}
