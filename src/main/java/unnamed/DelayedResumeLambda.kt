/*
 * Suspends only for as long as the owner's sendPending call runs.
 */
package unnamed

suspend fun delayedResume(owner: PendingRequestController) {
    owner.sendPending()
}
