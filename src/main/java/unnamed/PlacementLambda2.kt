/*
 * Serves as a placement block: for each placeable it calls ComposeUtils.drawAlignedPainter with
 * the measurable at the same index, the layout direction, the current w and h values and the
 * policy's alignment.
 */
package unnamed

import kotlin.jvm.internal.Ref

class PlacementLambda2(
    val placeables: Array<Placeable>,
    val measurables: List<Measurable>,
    val density: MeasureScope,
    val w: Ref.IntRef,
    val h: Ref.IntRef,
    val boxMeasurePolicy: BoxMeasurePolicy
) : Function1<Placeable.PlacementScope, Unit> {
    override fun invoke(placementScope: Placeable.PlacementScope) {
        // measurables needs an entry for every placeable index, and w and h are read from their
        // Ref holders at call time, so values written into them after construction are used.
        placeables.forEachIndexed { i, placeable ->
            ComposeUtils.drawAlignedPainter(
                placementScope,
                placeable,
                measurables[i],
                density.layoutDirection,
                w.element,
                h.element,
                boxMeasurePolicy.alignment
            )
        }
    }
}
