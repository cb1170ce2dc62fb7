/*
 * Maps a transition state to a ContentTransform, with the branch chosen by kind: 0 or any other
 * value. Each branch checks whether the state is moving from PreEnter to Visible or from Visible
 * to PostExit, and reads the matching enter or exit config from the shared context. The value
 * returned is fixed per branch, so the state never changes the result.
 */
package unnamed

class EnterExitTransitionLambda(
    val context: EnterExitContext,
    val kind: Int,
) : Function1<TransitionState, ContentTransform> {

    override fun invoke(transitionState: TransitionState): ContentTransform {
        return when (kind) {
            0 -> {
                // The configured transitions are only read here; the default is returned in every case.
                val enter: ContentTransform? = if (transitionState.isTransitioning(EnterExitState.PreEnter, EnterExitState.Visible)) {
                    context.enterTransition.config
                    null
                } else if (transitionState.isTransitioning(EnterExitState.Visible, EnterExitState.PostExit)) {
                    context.exitTransition.config
                    null
                } else {
                    androidx.compose.animation.a.d
                }
                // In both transition cases enter is null, so this fallback supplies the result
                // there too.
                enter ?: androidx.compose.animation.a.d
            }
            else -> {
                if (transitionState.isTransitioning(
                        EnterExitState.PreEnter,
                        EnterExitState.Visible
                    )
                ) {
                    context.enterTransition.config
                } else if (transitionState.isTransitioning(
                        EnterExitState.Visible,
                        EnterExitState.PostExit
                    )
                ) {
                    context.exitTransition.config
                }
                // This is reached after either check, so any kind other than 0 yields this value
                // for every state.
                androidx.compose.animation.a.c
            }
        }
    }
}
