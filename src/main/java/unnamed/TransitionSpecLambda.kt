/*
 * One function object that serves four roles chosen by caseIndex. Cases 0 and 2 take a
 * TransitionState and return an animation spec. Cases 1 and 3 take an EnterExitState and return a
 * float target. Fade data is used for cases 0 and 1, and scale data for cases 2 and 3, because
 * case 2 reaches the else arm of createTransition and case 3 reaches the else arm of valueFor.
 */
package unnamed

class TransitionSpecLambda(
    val enterData: EnterTransition2,
    val exitData: ExitTransition,
    val caseIndex: Int
) : (Any?) -> Any? {
    fun createTransition(state: TransitionState<EnterExitState>): ContentTransform {
        return when (caseIndex) {
            0 ->
                if (state.isTransition(EnterExitState.PreEnter, EnterExitState.Visible)) {
                    // Entering (PreEnter to Visible) uses the enter fade spec, or falls back to
                    // androidx.compose.animation.a.b when no fade is set.
                    enterData.data.fade?.animationSpec ?: androidx.compose.animation.a.b
                } else if (state.isTransition(EnterExitState.Visible, EnterExitState.PostExit)) {
                    exitData.data.fade?.animationSpec ?: androidx.compose.animation.a.b
                } else {
                    // Any other pair of states, such as Visible to Visible, gets the fallback
                    // spec.
                    androidx.compose.animation.a.b
                }

            else ->
                if (state.isTransition(EnterExitState.PreEnter, EnterExitState.Visible)) {
                    enterData.data.scale?.animationSpec ?: androidx.compose.animation.a.b
                } else if (state.isTransition(EnterExitState.Visible, EnterExitState.PostExit)) {
                    exitData.data.scale?.animationSpec ?: androidx.compose.animation.a.b
                } else {
                    androidx.compose.animation.a.b
                }
        }
    }

    fun valueFor(gk: EnterExitState): Float? {
        return when (caseIndex) {
            1 ->
                when (gk) {
                    // Visible is always 1; the other states use the configured alpha, so an enter
                    // fade alpha of 0.3 animates from 0.3 to 1, while a missing fade gives 1 and
                    // no change.
                    EnterExitState.Visible -> 1.0F
                    EnterExitState.PreEnter -> enterData.data.fade?.alpha ?: 1.0F
                    EnterExitState.PostExit -> exitData.data.fade?.alpha ?: 1.0F
                }

            else ->
                when (gk) {
                    EnterExitState.Visible -> 1.0F
                    // Same rule for scale: an enter scale of 0.8 grows to 1, and no scale data
                    // means 1.
                    EnterExitState.PreEnter -> enterData.data.scale?.scale ?: 1.0F
                    EnterExitState.PostExit -> exitData.data.scale?.scale ?: 1.0F
                }
        }
    }

    override fun invoke(p1: Any?): Any? {
        // Invoking with an argument of the wrong type for caseIndex fails the cast.
        return when (caseIndex) {
            0 -> createTransition(p1 as TransitionState<EnterExitState>)
            1 -> valueFor(p1 as EnterExitState)
            2 -> createTransition(p1 as TransitionState<EnterExitState>)
            else -> valueFor(p1 as EnterExitState)
        }
    }
}
