/*
 * Measures and places Snackbar text in one of two modes, chosen by variant and exposed as the two
 * companion instances. Variant 0 stacks an optional "title" child above an optional "text" child.
 * It spaces them so that the distances from the top to each baseline meet DialogSpacing minimums,
 * then hands both placeables and their offsets to TitleTextPlacement. Variant 1 measures a single
 * text child at full width and passes it, together with the computed height, to
 * SnackbarTextPlacement.
 */
package unnamed

import androidx.compose.ui.layout.layoutId

internal class SnackbarLayoutPolicy(
    private val variant: Int,
) : LayoutPolicy {
    override fun LayoutScope.measure(measurables: List<LayoutChild>, constraints: LayoutConstraints): LayoutResult {
        return when (variant) {
            0 -> {
                // Both children are measured with minHeight 0 so that each reports its natural
                // height; a missing child yields null and counts as zero size.
                val titlePlaceable = measurables
                    .firstOrNull { it.layoutId == "title" }?.measure(
                        constraints.copy(minHeight = 0),
                    )
                val buttonPlaceable = measurables
                    .firstOrNull { it.layoutId == "text" }?.measure(
                        constraints.copy(minHeight = 0),
                    )
                val width =
                    maxOf(titlePlaceable?.width ?: 0, buttonPlaceable?.width ?: 0)
                // Int.MIN_VALUE means the child reports no such baseline.
                val titleFirstBaseline = titlePlaceable?.get(FirstBaseline)
                    ?.takeUnless { it == Int.MIN_VALUE } ?: 0
                val titleLastBaseline = titlePlaceable?.get(LastBaseline)
                    ?.takeUnless { it == Int.MIN_VALUE } ?: 0
                // Top padding that places the title's first baseline smallSpacing below the top;
                // for example, 24px spacing and an 18px baseline give 6px, and a baseline deeper
                // than the spacing makes it negative.
                val titleMinTopToFirstBaseline = DialogSpacing.smallSpacing.roundToPx() -
                    titleFirstBaseline
                val buttonFirstBaseline = buttonPlaceable?.get(FirstBaseline)
                    ?.takeUnless { it == Int.MIN_VALUE } ?: 0
                // With no title, the text's first baseline sits largeSpacing from the top; after a
                // title it uses the smaller mediumSpacing gap.
                val buttonMinTopToFirstBaseline = if (titlePlaceable == null) {
                    DialogSpacing.largeSpacing.roundToPx()
                } else {
                    DialogSpacing.mediumSpacing.roundToPx()
                }
                val titleHeight = titlePlaceable?.let { t ->
                    t.height + titleMinTopToFirstBaseline
                } ?: 0
                // Without a title, the text top only reflects its own baseline spacing; with a
                // title that has no last baseline, it is measured from the title block's bottom;
                // otherwise from the title's last baseline. For example, padding 6, last baseline
                // 40, text baseline 16 and spacing 36 give a top of 66.
                val buttonTop = when {
                    titlePlaceable == null -> {
                        buttonMinTopToFirstBaseline - buttonFirstBaseline
                    }

                    titleLastBaseline == 0 -> {
                        titleHeight - buttonFirstBaseline + buttonMinTopToFirstBaseline
                    }

                    else -> {
                        titleMinTopToFirstBaseline + titleLastBaseline - buttonFirstBaseline +
                            buttonMinTopToFirstBaseline
                    }
                }
                val buttonHeight = when {
                    buttonPlaceable == null -> {
                        0
                    }

                    titleLastBaseline == 0 -> {
                        buttonPlaceable.height + buttonMinTopToFirstBaseline - buttonFirstBaseline
                    }

                    else -> {
                        // The title's descent below its last baseline is subtracted because
                        // titleHeight already counted it; for example, a 48px title with baseline
                        // 40 removes 8px, so the total again ends at 66 plus the text height.
                        buttonPlaceable.height + buttonMinTopToFirstBaseline - buttonFirstBaseline -
                            ((titlePlaceable?.height ?: 0) - titleLastBaseline)
                    }
                }
                layout(
                    width,
                    titleHeight + buttonHeight,
                    TitleTextPlacement(titlePlaceable, titleMinTopToFirstBaseline, buttonPlaceable, buttonTop),
                )
            }

            else -> {
                // Exactly one child is required; anything else throws IllegalArgumentException, as
                // do the missing-baseline checks below.
                require(measurables.size == 1) {
                    "text for Snackbar expected to have exactly only one child"
                }
                val placeable = measurables.first().measure(constraints)
                val firstBaseline = placeable[FirstBaseline]
                val lastBaseline = placeable[LastBaseline]
                require(firstBaseline != Int.MIN_VALUE) { "No baselines for text" }
                require(lastBaseline != Int.MIN_VALUE) { "No baselines for text" }

                // Equal first and last baselines mean a single line of text, which gets
                // MinTouchTarget; multi-line text gets LargeHeight.
                val minHeight =
                    if (firstBaseline == lastBaseline) {
                        MinTouchTarget
                    } else {
                        LargeHeight
                    }.roundToPx()

                // The height never drops below that minimum, while the width always fills
                // constraints.maxWidth.
                val height = maxOf(minHeight, placeable.height)
                layout(constraints.maxWidth, height, SnackbarTextPlacement(height, placeable))
            }
        }
    }

    companion object {
        @JvmField
        val titleTextPolicy: SnackbarLayoutPolicy = SnackbarLayoutPolicy(0)

        @JvmField
        val snackbarTextPolicy: SnackbarLayoutPolicy = SnackbarLayoutPolicy(1)
    }
}
