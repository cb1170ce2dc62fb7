/*
 * Suspending callable that seeks to targetPosition only when it is non-negative and differs from
 * the state's current value. It stores the position in the state before calling
 * SeekController.seekTo.
 */
package unnamed

import kotlinx.coroutines.CoroutineScope

class SeekJobLambda(
    val targetPosition: Int,
    val owner: SeekController,
    val player: IntStateHolder
) {

    suspend operator fun invoke(scope: CoroutineScope) {
        val state = player as IntStateImpl
        val currentPlayerPosition = state.intValue
        val targetMs = targetPosition

        // 유효성 검사
        if (targetMs != currentPlayerPosition && targetMs >= 0) {
            state.intValue = targetMs
            SeekController.seekTo(owner, targetMs)
        }
    }
}
