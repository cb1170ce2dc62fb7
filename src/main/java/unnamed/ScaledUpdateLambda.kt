/*
 * One callback class with two behaviours chosen by flag. With flag 0, taken from the owner
 * constructor, it passes each frame time and the scale to the owner unless the owner has stopped.
 * With flag 1, from the state constructor, it multiplies each incoming size by the scale and
 * stores the result in the MutableState, but only when the width or height differs from what the
 * state already holds.
 */
package unnamed

import androidx.compose.runtime.MutableState
import androidx.compose.ui.geometry.Size

class ScaledUpdateLambda private constructor(
    private val flag: Int,
    private val scale: Float,
    private val inner: Any
) : (Any?) -> Unit {
    constructor(scale: Float, target: MutableState<Size?>) :
        this(1, scale, target)

    constructor(
        owner: DispatchOwner,
        scale: Float
    ) : this(0, scale, owner)

    override fun invoke(value: Any?) {
        // when(0) runs the branch whose value equals 0, so flag 0 takes the frame branch and any
        // other flag takes the size branch.
        when (0) {
            flag -> {
                val mills = (value as Number).toLong()
                val self = inner as DispatchOwner
                if (!self.isStopped()) {
                    self.onFrame(mills, scale)
                }
            }

            else -> {
                val newSize = (value as Size).packedValue
                val width = Size.width(newSize) * scale
                val height = Size.height(newSize) * scale
                @Suppress("UNCHECKED_CAST")
                val state = inner as MutableState<Size?>
                // For example, a size of 100x50 with scale 2 gives 200x100. If the state already
                // holds 200x100, no write happens and observers are not notified.
                if (Size.width((state.value as Size).packedValue) != width ||
                    Size.height((state.value as Size).packedValue) != height
                ) {
                    state.value = Size(SizeUtils.of(width, height))
                }
            }
        }
    }
}
