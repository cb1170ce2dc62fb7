/*
 * Suspends on one AnimationRunner.execute call, passing null or zero for every argument.
 */
package unnamed

class AnimationRunnerContinuation {
    suspend fun run() {
        AnimationRunner.execute(null, null, 0L, null)
    }
}
