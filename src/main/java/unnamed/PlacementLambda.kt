package unnamed

import androidx.compose.ui.layout.Placeable

class PlacementLambda(
    val kind: Int,
    val offset: Long,
    val extraOffset: Long,
    val target: Any?,
    val extra: Any?,
) : (Any?) -> Unit {
    /**
     * Kind 0 places target at the sum of both packed offsets, so offset (10, 20) plus extraOffset
     * (5, -3) places it at (15, 17); other kinds draw target into the draw scope.
     */
    override fun invoke(value: Any?) {
        when (kind) {
            0 -> {
                value as Placeable.PlacementScope
                // Both offsets are packed as x in the high and y in the low 32 bits
                x48.j(
                    target as Placeable,
                    (offset shr 32).toInt() + (extraOffset shr 32).toInt(),
                    (offset and 0xffffffffL).toInt() + (extraOffset and 0xffffffffL).toInt(),
                    0.0f,
                    extra as Function1<*, *>,
                )
            }
            else -> {
                val drawScope = value as x32 as pw5
                drawScope.a()
                s73.p0(drawScope, target as xw0, offset, extraOffset, 0.0f, extra as t73, 0, 104)
            }
        }
    }
}
