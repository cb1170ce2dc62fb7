package unnamed

/**
 * Implements [FloatSource] by delegating to [source] with a callback bound to [listener].
 */
class FloatSourceAdapter(
    val source: TargetedFloatSource,
    val listener: ListLayoutState
) : FloatSource {
    override suspend fun awaitFloat(
        scope: FloatSourceScope,
        value: Float
    ): Float = source.awaitFloat(
        scope,
        value
    ) {
        // Every value the source reports is forwarded to listener.onRemaining.
        listener.onRemaining(it)
    }
}
