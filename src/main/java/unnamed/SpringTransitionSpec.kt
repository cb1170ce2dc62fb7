package unnamed

object SpringTransitionSpec : (TransitionScope) -> ContentTransition {
    override fun invoke(scope: TransitionScope): ContentTransition {
        // Enter runs for 220 ms after a 90 ms delay, which equals the 90 ms exit, so incoming
        // content starts once outgoing content is done.
        val inAnim = androidx.compose.animation.a.b(AnimationSpecs.tween(220, 90, null, 4))
            .plus(androidx.compose.animation.a.d(AnimationSpecs.tween(220, 90, null, 4), 0.92f))
        val outAnim = androidx.compose.animation.a.c(AnimationSpecs.tween(90, 0, null, 6))
        return ContentTransition(inAnim, outAnim, 0.0f, 12)
    }
}
