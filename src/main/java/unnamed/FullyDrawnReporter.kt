/*
 * Records that the fully drawn report happened and runs each queued callback once, all under a
 * single lock.
 */
package unnamed

class FullyDrawnReporter(executor: DrawnReportExecutor, reportFullyDrawn: DrawnReportAction) {

    var a: (() -> Unit)? = null

    var reportedFullyDrawn: Boolean = false

    val lock: Any = Any()

    val onReportCallbacks: ArrayList<() -> Unit> = ArrayList()

    fun fullyDrawnReported() {
        synchronized(lock) {
            reportedFullyDrawn = true
            for (callback in onReportCallbacks) {
                callback.invoke()
            }
            // Clearing after the loop means each callback runs only once. All callbacks run while
            // lock is held.
            onReportCallbacks.clear()
        }
    }
}
