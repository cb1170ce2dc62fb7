package unnamed

/** Collects [flow] into [collector]. */
class FlowCollectorJob(
    private val flow: Flow2,
    private val collector: FlowCollector3
) {
    /**
     * Suspends until the flow has finished collecting into the collector.
     */
    suspend fun run() {
        flow.collect(collector)
    }
}
