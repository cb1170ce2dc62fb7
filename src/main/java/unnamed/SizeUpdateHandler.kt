/*
 * Resizes overscroll edge effects when the container size changes, reading two dimensions packed
 * into one Long. Only an actual change resizes the eight effects and then invalidates and updates
 * them.
 */
package unnamed

class SizeUpdateHandler(
    private val state: OverscrollEdges
) : (TimeValue) -> Unit {

    override fun invoke(value: TimeValue) {
        val packedSize = value.packed
        val intSize = ComposerSetters.toSize(packedSize)
        val state: OverscrollEdges = state
        // The comparison runs before containerSize is overwritten; an equal size skips all
        // resizing.
        val firstInput = !SizeMath.isSame(intSize, state.containerSize)
        state.containerSize = ComposerSetters.toSize(packedSize)
        if (firstInput) {
            // The high 32 bits give the first value and the low 32 bits the second; for example,
            // 0x00000064000000C8 yields 100 and 200.
            val size1 = (packedSize shr 32).toInt()
            val size2 = (packedSize and 0xFFFFFFFFL).toInt()
            state.topEffect.setSize(size1, size2)
            state.bottomEffect.setSize(size1, size2)

            // Left and right effects receive the two values in swapped order.
            state.leftEffect.setSize(size2, size1)
            state.rightEffect.setSize(size2, size1)

            state.topGlowEffect.setSize(size1, size2)
            state.bottomGlowEffect.setSize(size1, size2)

            state.leftGlowEffect.setSize(size2, size1)
            state.rightGlowEffect.setSize(size2, size1)

            state.invalidateEffects()
            state.updateEffects()
        }
    }
}
