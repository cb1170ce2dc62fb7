/*
 * Places one child along one axis only: a VerticalArrangement owner sets y and leaves x at 0, and
 * any other owner sets x and leaves y at 0.
 */
package unnamed

class AlignedPlacementLambda(
    val crossAxis: LayoutOwner,
    val crossAxisValue: Float,
    val mainAxisOffset: Int,
    val resolvedSize1: Int,
    val mainAxisSpace: Int,
    val item: Placeable,
    val resolvedSize2: Int,
) : Function1<PlacementScope, Unit> {

    override fun invoke(childScope: PlacementScope) {
        val isRow = crossAxis is VerticalArrangement
        val x = if (!isRow) {
            // If Dimension.areEqual matches crossAxisValue to NaN, the item goes to the far end.
            // For example, resolvedSize1 100, mainAxisSpace 10 and width 30 give x 60.
            if (!Dimension.areEqual(crossAxisValue, Float.NaN)) mainAxisOffset
            else resolvedSize1 - mainAxisSpace - item.width
        } else 0
        val y = if (!isRow) {
            0
        } else if (Dimension.areEqual(crossAxisValue, Float.NaN)) {
            resolvedSize2 - mainAxisSpace - item.height
        } else {
            mainAxisOffset
        }
        PlacementScope.place(childScope, item, x, y)
    }
}
