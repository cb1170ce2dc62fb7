/*
 * Placement step for a tab row. It places each measured tab left to right starting at firstIndex
 * and records each tab's left edge and width in dp. It then measures and places the divider and
 * indicator content, and finally scrolls so that a newly selected tab is centred. The tab loop
 * must run first because the indicator is given the collected tab positions.
 */
package unnamed

import kotlin.jvm.internal.Lambda
import kotlin.jvm.internal.Ref
import androidx.compose.ui.unit.Constraints

class LazyMeasureLambda(
    val firstIndex: Int,
    val itemSizes: ArrayList<Placeable>,
    val measureScope: SubcomposeMeasureScope,
    val dividerContent: Function2<*, *, *>,
    val state: TabScrollHolder,
    val selectedIndex: Int,
    val constraints: Long,
    val scrollRef: Ref.IntRef,
    val viewportRef: Ref.IntRef,
    val indicatorContent: Function3<*, *, *, *>,
) : Lambda<Any>(1), Function1<Any?, Any> {
    override fun invoke(p1: Any?): Any {
        val placeable = p1 as PlacementScope
        val tabPositions: ArrayList<TabPosition> = ArrayList()
        var variableindex2 = 0
        val variableindex3 = itemSizes.size
        // Running x position in pixels, advanced by each tab's width: with firstIndex 16 and
        // widths 100 and 80, the tabs are placed at x 16 and x 116.
        var variableindex = firstIndex
        while (variableindex2 < variableindex3) {
            val obj = itemSizes[variableindex2]
            PlacementScope.place(
                placeable,
                obj,
                variableindex,
                0
            )
            tabPositions.add(
                TabPosition(
                    measureScope.toDp(variableindex),
                    measureScope.toDp(obj.width)
                )
            )
            variableindex += obj.width
            variableindex2++
        }
        val list2 = measureScope.subcompose(LazySlot.Divider, dividerContent)
        var i2 = 0
        while (i2 < list2.size) {
            val measurable = list2[i2]
            val scope = scrollRef.element
            val placeable2 = measurable.measure(
                Constraints.copy(
                    constraints,
                    scope,
                    scope,
                    0,
                    0,
                    8
                )
            )
            // This y offset puts the divider's bottom edge on viewportRef.element.
            PlacementScope.place(
                placeable,
                placeable2,
                0,
                viewportRef.element - placeable2.height
            )
            i2++
        }
        val indicators = measureScope.subcompose(
            LazySlot.Indicator,
            ButtonColors(
                -411868839,
                IndicatorLambda(indicatorContent, tabPositions, 0),
                true
            )
        )
        var i3 = 0
        while (i3 < indicators.size) {
            // Each indicator is measured with ComposeConstants.fixed of the two ref values and
            // placed at the origin.
            PlacementScope.place(
                placeable,
                indicators[i3].measure(
                    ComposeConstants.fixed(
                        scrollRef.element,
                        viewportRef.element
                    )
                ),
                0,
                0
            )
            i3++
        }
        // Scroll so that a newly selected tab ends up centred in the viewport.
        val variablestate = state
        // The index is stored before scrolling, so a scroll is requested once per selection change
        // rather than on every placement pass. An index that matches no tab is still stored and
        // causes no scroll.
        if (variablestate.selectedTab == null || variablestate.selectedTab != selectedIndex) {
            val i5 = selectedIndex
            variablestate.selectedTab = i5
            val tabPosition = tabPositions.getOrNull(i5)
            if (tabPosition != null) {
                // last() cannot throw here, because a found tab means the list is not empty.
                val lastPosition = tabPositions.last()
                // i7 is the content's right edge in pixels, and i8 is i7 minus the scroll maximum,
                // which is the width the tab is centred in. Example: with i7 600, maxValue 200,
                // and a tab at left 350 with width 100, the target is 350 - (200 - 50) = 200,
                // which lies within 0..200.
                val i7 = measureScope.roundToPx(lastPosition.left + lastPosition.width) + firstIndex
                val i8 =
                    i7 - state.scrollState.maxValue.intValue()
                val coerceIn =
                    (measureScope.roundToPx(tabPosition.left) - (i8 / 2 - measureScope.roundToPx(
                        tabPosition.width
                    ) / 2)).coerceIn(0, (i7 - i8).coerceAtLeast(0))
                // The scroll is launched only when the current scroll value differs from the
                // target.
                if (state.scrollState.currentValue.intValue() != coerceIn) {
                    Coroutines.launchCoroutine(state.coroutineScope, null, null, ScrollToTabCoroutine(
                            state,
                            coerceIn,
                            null
                        ), 3)
                }
            }
        }
        return Unit
    }
}
