/*
 * Measures and lays out a scaffold with top bar, snackbar, fab, bottom bar and content slots, with
 * the branch chosen by type. Type 0 hands all slot work to a ScaffoldLayout placement block. Any
 * other type calls p1.l for each slot in order and computes the fab position and bottom offsets.
 * It then passes every result to ScaffoldMeasureResult. The bottom bar and content come after the
 * fab and top bar because their wrappers take fabOffset and the earlier bar results.
 */
package unnamed

import androidx.compose.ui.unit.LayoutDirection
import androidx.compose.runtime.internal.composableLambdaInstance
import androidx.compose.ui.unit.Constraints
import androidx.compose.ui.unit.offset
import androidx.compose.ui.layout.SubcomposeMeasureScope
import androidx.compose.ui.layout.MeasureResult
import androidx.compose.ui.layout.Measurable
import androidx.compose.foundation.layout.WindowInsets

class TopBarScaffoldLambda(
    val topBar: Function2<*, *, *>,
    val snackbar: Function2<*, *, *>,
    val fab: Function2<*, *, *>,
    val fabPosition: Int,
    val fabAttached: Boolean,
    val insets: WindowInsets,
    val bottomBar: Function2<*, *, *>,
    val content: Function3<*, *, *, *>,
    val type: Int
) : Function2<SubcomposeMeasureScope, Constraints, MeasureResult> {

    /**
     * Both branches lay out at the full maximum width and height. Children get min width and
     * height of 0, so a slot may be smaller than the scaffold.
     */
    override fun invoke(p1: SubcomposeMeasureScope, p2: Constraints): MeasureResult {
        val constraints = p2.a
        return when (type) {
            0 -> {
                val layoutWidth = Constraints(constraints).maxWidth
                val layoutHeight = Constraints(constraints).maxHeight
                val looseConstraints = Constraints(constraints).copy(minWidth = 0, minHeight = 0)
                p1.layout(layoutWidth, layoutHeight, placementBlock = ScaffoldLayout(
                        p1,
                        this.topBar,
                        this.snackbar,
                        this.fab,
                        this.fabPosition,
                        layoutWidth,
                        this.fabAttached,
                        this.insets,
                        layoutHeight,
                        looseConstraints,
                        this.bottomBar,
                        this.content
                    ))
            }
            else -> {
                val layoutWidth = Constraints(constraints).maxWidth
                val layoutHeight = Constraints(constraints).maxHeight
                val topBarConstraints = Constraints(constraints).copy(minWidth = 0, minHeight = 0)

                val topBarPlaceables = p1.l(ScaffoldSlot.TopBar, topBar).map { (it as Measurable).u(topBarConstraints) }
                // The value is 0 when the slot yields nothing; content height is later capped at
                // layoutHeight minus this.
                val topBarHeight = topBarPlaceables.maxByOrNull { it.b }?.b ?: 0

                // Snackbar and fab constraints are shrunk horizontally by insets d plus b and
                // vertically by insets c, using negative offsets.
                val snackbarPlaceables = p1.l(ScaffoldSlot.Snackbar, snackbar).map {
                    (it as Measurable).u(topBarConstraints.offset(
                        -insets.d(p1, p1.layoutDirection) - insets.b(p1, p1.layoutDirection),
                        -insets.c(p1)
                    ))
                }
                val snackbarHeight = snackbarPlaceables.maxByOrNull { it.b }?.b ?: 0

                var fabOffset: vt3? = null
                val fabPlaceables = p1.l(ScaffoldSlot.Fab, fab).map {
                    (it as Measurable).u(topBarConstraints.offset(
                        -insets.d(p1, p1.layoutDirection) - insets.b(p1, p1.layoutDirection),
                        -insets.c(p1)
                    ))
                }
                // fabOffset is set only when both the largest a_2 and the largest b are non-zero;
                // otherwise it stays null and the bottom calculation skips the fab.
                if (fabPlaceables.isNotEmpty()) {
                    val fabWidth = fabPlaceables.maxByOrNull { it.a_2 }?.a_2 ?: 0
                    val fabHeight = fabPlaceables.maxByOrNull { it.b }?.b ?: 0
                    if (fabWidth != 0 && fabHeight != 0) {
                        // Position 0 puts the fab fabSpacing from the start edge and 2 puts it
                        // fabSpacing from the end edge, mirrored for right-to-left. Any other
                        // value centers it, so width 400 and fabWidth 56 give x 172.
                        val fabX = when (fabPosition) {
                            0 -> if (p1.layoutDirection == LayoutDirection.Ltr) p1.j0(ScaffoldSpacing.fabSpacing) else layoutWidth - p1.j0(ScaffoldSpacing.fabSpacing) - fabWidth
                            2 -> if (p1.layoutDirection == LayoutDirection.Ltr) layoutWidth - p1.j0(ScaffoldSpacing.fabSpacing) - fabWidth else p1.j0(ScaffoldSpacing.fabSpacing)
                            else -> (layoutWidth - fabWidth) / 2
                        }
                        fabOffset = vt3(fabX, fabHeight)
                    }
                }

                val bottomBarPlaceables = p1.l(
                    ScaffoldSlot.BottomBar,
                    composableLambdaInstance(-1617485343, true, ComposableWrapper(fabOffset, bottomBar, 1))
                ).map { (it as Measurable).u(topBarConstraints) }
                // This stays null rather than 0 when there is no bottom bar, and the cases below
                // depend on that.
                val bottomBarHeight: Int? = bottomBarPlaceables.maxByOrNull { it.b }?.b

                // With no bottom bar the total is fabY plus spacing plus insets c. An attached fab
                // adds half its height to the bar (80 and 56 give 108), and a detached fab stacks
                // fabY, the bar and spacing. Without a fab the value is null.
                val bottomBarTotalHeight = if (fabOffset != null) {
                    val fabY = fabOffset.b
                    if (bottomBarHeight == null) {
                        fabY + p1.j0(ScaffoldSpacing.fabSpacing) + insets.c(p1)
                    } else if (fabAttached) {
                        bottomBarHeight + fabY / 2
                    } else {
                        fabY + bottomBarHeight + p1.j0(ScaffoldSpacing.fabSpacing)
                    }
                } else null

                // Adds snackbarHeight to the first non-null of bottomBarTotalHeight,
                // bottomBarHeight or insets c, so 108 and 48 give 156. It is 0 with no snackbar.
                val snackbarExtraPadding = if (snackbarHeight != 0) (bottomBarTotalHeight ?: bottomBarHeight ?: insets.c(p1)) + snackbarHeight else 0
                // Content keeps the loose width but its max height leaves room for the top bar:
                // layoutHeight 800 and topBarHeight 64 leave 736.
                val contentPlaceables = p1.l(
                    ScaffoldSlot.MainContent,
                    composableLambdaInstance(-914494158, true, MainContentWrapper(insets, p1, topBarPlaceables, bottomBarPlaceables, bottomBarHeight, content, 1))
                ).map { (it as Measurable).u(Constraints(topBarConstraints).copy(maxHeight = layoutHeight - topBarHeight)) }

                p1.layout(layoutWidth, layoutHeight, placementBlock = ScaffoldMeasureResult(contentPlaceables, topBarPlaceables, snackbarPlaceables, bottomBarPlaceables, fabPlaceables, topBarHeight, layoutHeight, snackbarExtraPadding, bottomBarHeight, fabOffset, bottomBarTotalHeight))
            }
        }
    }
}
