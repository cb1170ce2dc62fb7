/*
 * After a 2000 ms delay, locks the owner's exposure and clears its resetPending flag.
 */
package unnamed

class ResetAfterDelay2(val owner: CameraFragment) : suspend (LaunchScope) -> Unit {
    override suspend fun invoke(scope: LaunchScope) {
        CoroutineDelays.delay(2000L)
        owner.lockExposure()
        owner.resetPending = false
    }
}
