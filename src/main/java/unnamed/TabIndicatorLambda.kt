package unnamed

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.size
import androidx.compose.ui.unit.dp

class TabIndicatorLambda(
    private val index: Int,
    private val kind: Int
) : (List<*>, ComposeContext, Int) -> Unit {
    /**
     * The changed flags are ignored; the result depends only on index, kind and the positions.
     */
    override fun invoke(tabPositions: List<*>, composer: ComposeContext, changed: Int) {
        drawTabIndicator(tabPositions, composer)
    }

    // Kinds 0 and 1 draw the default indicator, the others a padded, colored bar.
    fun drawTabIndicator(tabPositions: List<*>, composer: ComposeContext) {
        val HASH_UTIL_INSTANCE = HashUtil.INSTANCE
        when (kind) {
            // tabPositions[index] throws IndexOutOfBoundsException when index is not below the
            // list size.
            0, 1 -> jja.instance.drawIndicator(
                jja.indicatorModifier(tabPositions[index] as hja),
                0.0f,
                0L,
                composer,
                3072,
                6
            )
            // Kind 2 and every kind above 4 build the same bar: indicator modifier, then the 12
            // and indicatorHeight calls, then the accent color.
            2 -> ComposeUtils.ComposeBox(
                jja.indicatorModifier(tabPositions[index] as hja).size(12.dp).height(jja.indicatorHeight.dp).background(AppTheme.colors(composer).accent(), HASH_UTIL_INSTANCE),
                composer,
                0
            )
            else -> ComposeUtils.ComposeBox(
                jja.indicatorModifier(tabPositions[index] as hja).size(12.dp).height(jja.indicatorHeight.dp).background(AppTheme.colors(composer).accent(), HASH_UTIL_INSTANCE),
                composer,
                0
            )
        }
    }
}
