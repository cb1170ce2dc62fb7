package unnamed

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.size
import androidx.compose.material.TabPosition
import androidx.compose.material.TabRowDefaults
import androidx.compose.ui.Modifier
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
            0, 1 -> ComposableLambdaFactory.call(composer) { TabRowDefaults.Indicator(
                with(TabRowDefaults) { Modifier.tabIndicatorOffset(tabPositions[index] as TabPosition) }
            ) }
            // Kind 2 and every kind above 4 build the same bar: indicator offset, then the 12 dp size
            // and the indicator height, then the accent color.
            2 -> ComposeUtils.ComposeBox(
                with(TabRowDefaults) { Modifier.tabIndicatorOffset(tabPositions[index] as TabPosition) }.size(12.dp).height(TabRowDefaults.IndicatorHeight).background(AppTheme.colors(composer).accent(), HASH_UTIL_INSTANCE),
                composer,
                0
            )
            else -> ComposeUtils.ComposeBox(
                with(TabRowDefaults) { Modifier.tabIndicatorOffset(tabPositions[index] as TabPosition) }.size(12.dp).height(TabRowDefaults.IndicatorHeight).background(AppTheme.colors(composer).accent(), HASH_UTIL_INSTANCE),
                composer,
                0
            )
        }
    }
}
