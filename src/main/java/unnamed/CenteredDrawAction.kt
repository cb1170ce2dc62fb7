/*
 * Acts as a placement lambda: invoke hands the scope to drawCommand, which makes one of three
 * calls chosen by drawType, each passing targetPlaceable with coordinates computed from fullSize.
 */
package unnamed

import androidx.compose.ui.layout.Placeable

// Places targetPlaceable using an offset derived from fullSize; drawType selects the placement
class CenteredDrawAction(
    private val targetPlaceable: Placeable,
    private val fullSize: Int,
    private val drawType: Int,
) : (Placeable.PlacementScope) -> Unit {

    /**
     * Fixes drawType at 2, so drawCommand takes the else branch; note that fullSize comes first
     * here, unlike in the primary constructor.
     */
    constructor(fullSize: Int, targetPlaceable: Placeable) : this(targetPlaceable, fullSize, 2)

    private fun x48.drawCommand() {
        when (drawType) {
            0 -> {
                // Integer division truncates toward zero, so fullSize 101 gives -50.
                val offsetTarget = -fullSize / 2
                k(
                    targetPlaceable,
                    offsetTarget - (targetPlaceable.a_2 - targetPlaceable.T()) / 2,
                    offsetTarget - (targetPlaceable.b - targetPlaceable.S()) / 2
                )
            }

            1 -> {
                val offsetTarget = fullSize / 2
                c(
                    targetPlaceable,
                    offsetTarget,
                    offsetTarget,
                    0f
                )
            }

            else -> {
                // With fullSize 100 and targetPlaceable.b 40, the y argument is 30.
                g(
                    targetPlaceable,
                    0,
                    (fullSize - targetPlaceable.b) / 2
                )
            }
        }
    }

    override fun invoke(scope: Placeable.PlacementScope) {
        scope.drawCommand()
    }

}
