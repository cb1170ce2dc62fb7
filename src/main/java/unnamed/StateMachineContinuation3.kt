/*
 * Suspending call that runs owner.loadShotSuspend with all four arguments null.
 */
package unnamed

class StateMachineContinuation3(val owner: CaptionViewModel) {
    suspend operator fun invoke(): Any? = owner.loadShotSuspend(null, null, null, null)
}
