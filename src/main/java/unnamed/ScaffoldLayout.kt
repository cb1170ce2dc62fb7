/*
 * Measures and places a scaffold's top bar, snackbar, floating button, bottom bar and main
 * content. Slots are measured in the order their inputs need: the button's offset feeds the bottom
 * bar content, and the bar placeables and bottom bar height feed the main content, which comes
 * last. Vertical positions count up from the layout bottom.
 */
package unnamed

class ScaffoldLayout(
    val subcomposeScope: SubcomposeMeasureScope2,

    val topBarContent: Function2<Any?, Any?, Any?>,
    val snackbarContent: Function2<Any?, Any?, Any?>,

    val fabContent: Function2<Any?, Any?, Any?>,

    val fabPosition: Int,
    val layoutWidth: Int,
    val fabAboveBottomBar: Boolean,

    val insets: ScaffoldInsets,

    val layoutHeight: Int,

    val constraints: Long,

    val bottomBarContent: Function2<Any?, Any?, Any?>,
    val mainContent: Function3<Any?, Any?, Any?, Any?>

) : (PlacementScope2) -> Unit {

    override fun invoke(x0: PlacementScope2) {
        // The top bar uses the full constraints; its height is that of the tallest placeable, or 0
        // when there are none.
        val topBarPlaceables = subcomposeScope.subcompose(ScaffoldSlot.TopBar, topBarContent).map { it.measure(constraints) }
        val topBarHeight = topBarPlaceables.maxOfOrNull { it.height } ?: 0

        // The snackbar and button get constraints shrunk by the left plus right insets and by the
        // bottom inset.
        val insetsConstraints = ConstraintsOffset.offset(
            -insets.getLeft(subcomposeScope, subcomposeScope.layoutDirection) - insets.getRight(subcomposeScope, subcomposeScope.layoutDirection),
            -insets.getBottom(subcomposeScope),
            constraints
        )

        val snackbarPlaceables = subcomposeScope.subcompose(ScaffoldSlot.Snackbar, snackbarContent).map { it.measure(insetsConstraints) }
        // Gives the tallest snackbar, or 0 when there is none, and 0 turns its offset off.
        val snackbarPlaceablesHeight = snackbarPlaceables.fold(0) { acc, placeable -> acc.coerceAtLeast(placeable.height) }

        val fabPlaceables = subcomposeScope.subcompose(ScaffoldSlot.Fab, fabContent).map { it.measure(insetsConstraints) }
        val fabOffset = if (fabPlaceables.isEmpty()) {
            null
        } else {
            val fabWidth = fabPlaceables.maxOfOrNull { it.width } ?: 0
            val fabHeight = fabPlaceables.maxOfOrNull { it.height } ?: 0
            // A button with zero width or height counts as absent, so no space is reserved for it.
            if (fabWidth == 0 || fabHeight == 0) {
                null
            } else {
                // fabPosition 0 is start, 2 is end, anything else is centered
                val isStartFab = fabPosition == 0
                // x is mirrored in right-to-left layouts; e.g. width 400, button 56, spacing 16
                // px: end in Ltr gives 400 - 16 - 56 = 328, start gives 16, center gives 172.
                val widthIfPresent = if (isStartFab) {
                    if (subcomposeScope.layoutDirection == LayoutDirection2.Ltr) {
                        subcomposeScope.roundToPx(ScaffoldSpacing.fabSpacing)
                    } else {
                        layoutWidth - subcomposeScope.roundToPx(ScaffoldSpacing.fabSpacing) - fabWidth
                    }
                } else if (fabPosition == 2) {
                    if (subcomposeScope.layoutDirection == LayoutDirection2.Ltr) {
                        layoutWidth - subcomposeScope.roundToPx(ScaffoldSpacing.fabSpacing) - fabWidth
                    } else {
                        subcomposeScope.roundToPx(ScaffoldSpacing.fabSpacing)
                    }
                } else {
                    (layoutWidth - fabWidth) / 2
                }
                FabOffset2(
                    widthIfPresent,
                    fabHeight
                )
            }
        }

        // Measured after the button so its content receives fabOffset; bottomBarHeight stays null
        // when the slot has no placeables.
        val bottomBarPlaceables = subcomposeScope.subcompose(ScaffoldSlot.BottomBar, ComposableLambda2(-252607998, BottomBarSlot(fabOffset, bottomBarContent, 0), true)).map { it.measure(constraints) }
        val bottomBarHeight = bottomBarPlaceables.maxOfOrNull { it.height }

        // Total offset the bottom bar height and the fabOffsetFromBottom if set
        val fabOffsetFromBottom = fabOffset?.let {
            if (bottomBarHeight == null) {
                // If there's no bottom bar, the content offset only needs to include the fab offset
                // plus the standard spacing and the bottom inset
                it.y + subcomposeScope.roundToPx(ScaffoldSpacing.fabSpacing) + insets.getBottom(subcomposeScope)
            } else {
                if (fabAboveBottomBar) {
                    // The button overlaps the bar by half its height; e.g. bar 80 and button 56
                    // give 80 + 28 = 108, against 80 + 56 + 16 = 152 otherwise.
                    bottomBarHeight + (it.y / 2)
                } else {
                    // If there is a bottom bar, the fab also needs to include the bottom bar height
                    bottomBarHeight + it.y + subcomposeScope.roundToPx(ScaffoldSpacing.fabSpacing)
                }
            }
        }

        // The offset is negative from the bottom and sits above the button, else the bottom bar,
        // else the bottom inset; e.g. a 48 snackbar over an 80 bar gives -128.
        val snackbarOffsetItem = if (snackbarPlaceablesHeight != 0) {
            val snackbarOffsetFromBottom = fabOffsetFromBottom ?: bottomBarHeight ?: insets.getBottom(subcomposeScope)
            -snackbarPlaceablesHeight - snackbarOffsetFromBottom
        } else {
            0
        }

        // The copy is given layoutHeight minus the top bar height, e.g. 800 - 64 = 736.
        val innerConstraints = ConstraintsCopy.copy(constraints, 0, 0, 0, layoutHeight - topBarHeight, 7)

        val mainContentPlaceables = subcomposeScope.subcompose(ScaffoldSlot.MainContent, ComposableLambda2(230985361, MainContentSlot(insets, subcomposeScope, topBarPlaceables, bottomBarPlaceables, bottomBarHeight, mainContent, 0), true)).map { it.measure(innerConstraints) }

        mainContentPlaceables.forEach { PlacementScope2.place(x0, it, 0, topBarHeight) }
        topBarPlaceables.forEach { PlacementScope2.place(x0, it, 0, 0) }
        snackbarPlaceables.forEach { PlacementScope2.place(x0, it, 0, layoutHeight + snackbarOffsetItem) }
        bottomBarPlaceables.forEach { PlacementScope2.place(x0, it, 0, layoutHeight - (bottomBarHeight ?: 0)) }
        // The button's top sits fabOffsetFromBottom above the bottom, e.g. 800 - 152 = 648; with a
        // null fabOffset it goes to x 0 at the layout bottom.
        fabPlaceables.forEach { PlacementScope2.place(x0, it, fabOffset?.x ?: 0, layoutHeight - (fabOffsetFromBottom ?: 0)) }
    }
}
