/*
 * Suspends while preventScreenshot collects its flow for the given owner.
 */
package unnamed

suspend fun collectJob(owner: Flow2) {
    preventScreenshot.collectFlow(owner)
}
