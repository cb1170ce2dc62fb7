/*
 * Measure function for a scrollable tab row. It obtains the tab measurables from scope.l under
 * tja.Tabs and measures each with constraints whose minimum width is forced to the tab minimum. It
 * then totals a width and height for the layout. That layout's placement block mja receives the
 * placeables, scope, indicator, scroll state, selected index, original constraints and the same
 * width and height holders.
 */
package unnamed

import androidx.compose.material.TabRowKt
import kotlin.jvm.internal.Ref
import androidx.compose.ui.layout.Placeable
import androidx.compose.ui.unit.Constraints
import androidx.compose.ui.layout.SubcomposeMeasureScope
import androidx.compose.ui.layout.Measurable

class ScrollableTabRowMeasure(
    val spacing: Float,
    val tabs: Function2<*, *, *>,
    val indicator: Function2<*, *, *>,
    val scrollState: ke9,
    val selectedIndex: Int,
    val content: Function3<*, *, *, *>,
) : (SubcomposeMeasureScope, Constraints) -> Any? {
    override fun invoke(scope: SubcomposeMeasureScope, constraints: Constraints): Any? {
        val constraintsValue = constraints.a
        val minTabWidthPx = scope.j0(TabRowKt.ScrollableTabRowMinimumTabWidth)
        val edgeContentPaddingPx = scope.j0(spacing)
        // Tabs are measured with the minimum tab width as their minimum width
        val tabConstraints = Constraints(constraintsValue).copy(minWidth = minTabWidthPx)

        val measurables = scope.l(tja.Tabs, tabs)
        val tabPlaceables = ArrayList<Any?>(measurables.size)
        for (index in 0 until measurables.size) {
            tabPlaceables.add((measurables[index] as Measurable).u(tabConstraints))
        }

        // IntRef holders are passed on to mja, so the placement block reads the exact totals
        // computed here.
        val layoutWidth = Ref.IntRef()
        // Edge padding counts once per side. For example, edge 52 and tabs with a_2 of 90 and 120
        // give 104 + 210 = 314; with no tabs the width is 104 and the height is 0.
        layoutWidth.element = edgeContentPaddingPx * 2
        val layoutHeight = Ref.IntRef()
        for (index in 0 until tabPlaceables.size) {
            val tab = tabPlaceables[index] as Placeable
            layoutWidth.element += tab.a_2
            // Height is the largest b among the tabs, not their sum.
            layoutHeight.element = Math.max(layoutHeight.element, tab.b)
        }

        return scope.layout(layoutWidth.element, layoutHeight.element, placementBlock = mja(
                edgeContentPaddingPx,
                tabPlaceables,
                scope,
                indicator,
                scrollState,
                selectedIndex,
                constraintsValue,
                layoutWidth,
                layoutHeight,
                content,
            ))
    }
}
