/*
 * Ignores both values and returns a spring spec built from the same constants on every call.
 */
package unnamed

class SortByOffset : Function2<TimeValue, TimeValue, Any?> {
    override fun invoke(initial: TimeValue, target: TimeValue): Any? {
        return AnimationSpecFactory.createSpringSpec(
            400.0f,
            TimeValue(ComposerSetters.defaultDuration(1, 1)),
            1
        )
    }

    companion object {
        val Instance = SortByOffset()
    }
}
