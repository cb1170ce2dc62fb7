/*
 * Implements a Compose MeasurePolicy whose behavior is chosen by type. With 0, it measures two
 * children found by the layoutIds stored in text and icon. With 1, it measures optional children
 * with the fixed ids "text" and "icon". Any other value only passes a layout direction to a
 * PopupLayout and reports a zero-size layout. In cases 0 and 1 the measured children and the
 * computed offsets go into a placement block object (tz9 or BaselineAlignedPlacement) handed to
 * scope.layout, so placement runs later inside that block. The meaning of text and icon changes
 * with type: String ids, nullable Function2 slots, or a PopupLayout and a LayoutDirection.
 */
package unnamed

import androidx.compose.ui.layout.FirstBaseline
import androidx.compose.ui.layout.LastBaseline
import androidx.compose.ui.layout.layoutId
import androidx.compose.ui.unit.LayoutDirection
import androidx.compose.ui.window.PopupLayout
import androidx.compose.ui.unit.Constraints
import androidx.compose.ui.layout.MeasureScope
import androidx.compose.ui.layout.MeasureResult
import androidx.compose.ui.layout.Measurable
import androidx.compose.ui.layout.MeasurePolicy

/**
 * text and icon are untyped, and each branch casts them, so a value of the wrong kind for the
 * chosen type fails with a ClassCastException during measuring.
 */
class ChoiceMeasurePolicy(
    val type: Int,
    val text: Any?,
    val icon: Any?
) : MeasurePolicy {
    /**
     * constraints arrives as a packed Long and is rewrapped with Constraints(constraints) wherever
     * its max or min width is read.
     */
    override fun a(
        scope: MeasureScope,
        measurables: List<Measurable>,
        constraints: Long
    ): MeasureResult {
        when(type) {
            0 -> {
                val textId = this.text as String
                val text = measurables
                    .first { it.layoutId == textId }
                    .u(constraints)
                // With maxWidth 400, text.a_2 120 and a j0 result of 16, this gives 264. If
                // minWidth were 300, the value would be raised to 300.
                val minContentWidth = (Constraints(constraints).maxWidth - text.a_2 - scope.j0(xz9.f))
                    .coerceAtLeast(Constraints(constraints).minWidth)
                val iconId = this.icon as String
                // The icon gets a copy of the incoming constraints with maxWidth replaced by
                // minContentWidth and minHeight set to 0.
                val icon = measurables
                    .first { it.layoutId == iconId }
                    .u(Constraints(constraints).copy(maxWidth = minContentWidth, minHeight = 0))
                val iconFirstBaseline = icon.B(FirstBaseline)
                // Both baseline reads must differ from Int.MIN_VALUE, or require throws
                // IllegalArgumentException with this message.
                require(iconFirstBaseline != Int.MIN_VALUE) { "No baselines for text" }
                val iconLastBaseline = icon.B(LastBaseline)
                require(iconLastBaseline != Int.MIN_VALUE) { "No baselines for text" }

                // Equal first and last baselines pick the first branch below, and differing ones
                // pick the second.
                val baselineAligned = iconFirstBaseline == iconLastBaseline
                // For example, 400 − 120 puts the text at x = 280 in both branches.
                val placeableXPosition = Constraints(constraints).maxWidth - text.a_2
                val placeableYPosition: Int
                val iconYPosition: Int
                val containerHeight: Int
                if (baselineAligned) {
                    containerHeight = maxOf(scope.j0(xz9.h), text.b)
                    // Integer division: with containerHeight 56 and icon.b 20, iconYPosition is
                    // 18.
                    iconYPosition = (containerHeight - icon.b) / 2
                    // Lines the text's FirstBaseline up with the icon's first baseline shifted by
                    // iconYPosition. If the text reports Int.MIN_VALUE, y falls back to 0.
                    placeableYPosition = text.B(FirstBaseline).let { textBaseline ->
                        if (textBaseline != Int.MIN_VALUE) {
                            iconFirstBaseline + iconYPosition - textBaseline
                        } else {
                            0
                        }
                    }
                } else {
                    // Offsets the icon so that its first baseline lands at the j0(xz9.a_2) value.
                    iconYPosition = scope.j0(xz9.a_2) - iconFirstBaseline
                    // The height is at least icon.b + iconYPosition, so the shifted icon fits. The
                    // text is then placed at half the leftover height.
                    containerHeight = maxOf(scope.j0(xz9.i), icon.b + iconYPosition)
                    placeableYPosition = (containerHeight - text.b) / 2
                }

                return scope.layout(Constraints(constraints).maxWidth, containerHeight, placementBlock = tz9(icon, iconYPosition, text, placeableXPosition, placeableYPosition))
            }
            1 -> {
                // Each slot is measured only when its Function2 is non-null. An absent slot stays
                // null, and the later steps treat it as 0 or null.
                val text0 = (if ((this.text as Function2<*, *, *>?) != null) {
                    measurables
                        .first { it.layoutId == "text" }
                        .u(Constraints(constraints).copy(minHeight = 0))
                } else {
                    null
                })

                val icon = (if ((this.icon as Function2<*, *, *>?) != null) {
                    measurables.first { it.layoutId == "icon" }.u(constraints)
                } else {
                    null
                })

                // The width is the larger of the two a_2 values, with a missing child counted as
                // 0.
                val layoutWidth = maxOf(text0?.a_2 ?: 0, icon?.a_2 ?: 0)
                // gja.b is used only when both children exist; otherwise gja.a_2 is used.
                val layoutHeight =
                    scope.j0(if (text0 != null && icon != null) gja.b else gja.a_2)

                // Both baselines are null when there is no text child.
                val textPlaceableFirstBaseline = text0?.B(FirstBaseline)
                val textPlaceableLastBaseline = text0?.B(LastBaseline)

                return scope.layout(layoutWidth, layoutHeight, placementBlock = BaselineAlignedPlacement(
                        text0, icon, scope,
                        layoutWidth, layoutHeight,
                        textPlaceableFirstBaseline, textPlaceableLastBaseline
                    ))
            }
            else -> {
                (text as PopupLayout).setParentLayoutDirection(icon as LayoutDirection)
                // The direction is set on the PopupLayout as a side effect of measuring, and the
                // layout is 0 by 0 with the sl.d placement.
                return scope.layout(0, 0, placementBlock = sl.d)
            }
        }

    }

}
