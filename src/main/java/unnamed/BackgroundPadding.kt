package unnamed

import androidx.compose.ui.unit.LayoutDirection

/** The padding between a caption's text and its background box, in pixels at scale 1. */
data class BackgroundPadding(
    val start: Float,
    val top: Float,
    val end: Float,
    val bottom: Float,
) {
    fun leftPadding(layoutDirection: LayoutDirection): Float =
        if (layoutDirection == LayoutDirection.Ltr) start else end

    fun topPadding(): Float = top

    fun rightPadding(layoutDirection: LayoutDirection): Float =
        if (layoutDirection == LayoutDirection.Ltr) end else start

    fun bottomPadding(): Float = bottom
}
