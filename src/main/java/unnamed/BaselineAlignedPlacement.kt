/*
 * Places up to two placeables in a width by height box. With both, each is centred horizontally
 * and their y positions come from baseline arithmetic. With one, it goes at x 0, centred
 * vertically. With none, nothing is placed.
 */
package unnamed

class BaselineAlignedPlacement(
    val placeable: Placeable?,
    val other: Placeable?,
    val density: MeasureScope,
    val width: Int,
    val height: Int,
    val baselinePosition: Int?,
    val otherBaselinePosition: Int?,
) : Function1<PlacementScope, Unit> {
    override fun invoke(scope: PlacementScope) {
        val rightPlaceable = other
        val leftPlaceable = placeable
        if (leftPlaceable != null && rightPlaceable != null) {
            // Both baselines must be non-null whenever both placeables are, or !! throws.
            val firstBaseline = baselinePosition!!
            val lastBaseline = otherBaselinePosition!!
            val baselineGap =
                if (firstBaseline == lastBaseline) {
                    equalBaselineGap
                } else {
                    unequalBaselineGap
                }
            val baselineGapPx = density.roundToPx(baselineGap)
            val gap = density.roundToPx(spacing) + baselineGapPx
            val yOffset = density.toRoundedPx(baselineOffset) + rightPlaceable.height - firstBaseline
            // Integer division truncates, so a width difference of 51 gives an offset of 25.
            val leftX = (width - leftPlaceable.width) / 2
            // For example, height 100, lastBaseline 20 and gap 10 give y 70. The other placeable
            // then gets y 70 minus yOffset.
            val baselineY = height - lastBaseline - gap
            PlacementScope.place(scope, leftPlaceable, leftX, baselineY)
            val rightX = (width - rightPlaceable.width) / 2
            val rightY = baselineY - yOffset
            PlacementScope.place(scope, rightPlaceable, rightX, rightY)
        } else if (leftPlaceable != null) {
            val startPadding = zeroOffset
            PlacementScope.place(scope, leftPlaceable, 0, (height - leftPlaceable.height) / 2)
        } else if (rightPlaceable != null) {
            val startPadding = zeroOffset
            PlacementScope.place(scope, rightPlaceable, 0, (height - rightPlaceable.height) / 2)
        }
    }
}
