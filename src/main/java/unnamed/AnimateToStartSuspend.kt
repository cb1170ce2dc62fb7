/*
 * Animates the given state to defaultValue using a spring spec from AnimationSpecFactory.
 */
package unnamed

suspend fun animateToStartSuspend(animatable: ListLayoutState, defaultValue: Int) {
    val spec = AnimationSpecFactory.createSpringSpec(0f, null, 7)
    animatable.animateTo(defaultValue, 0f, spec)
}
