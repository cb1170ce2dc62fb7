package unnamed

/**
 * Sets the target on the state, then runs the block each time the state's inputs change.
 */
class ScopedSuspendLambda(
    @JvmField val state: AnchoredState,
    @JvmField val value: Any?,
    @JvmField val block: Function4<Any?, Any?, Any?, Any?, Any?>
) : suspend () -> Unit {
    override suspend fun invoke() {
        // The target is updated before the restartable block starts, so its first run sees the new
        // value.
        state.updateTarget(value)
        val inputs = AnchoredInputs(state, 2)
        val action = AnchoredDragBlock(block, state, null)
        ComposeUtils.restartable(inputs, action)
    }
}
