/*
 * Composable content for a tab row. An instance with a variant other than 0 provides the theme
 * content color as LocalContentColor, then composes a variant 0 copy built from the same items,
 * selected index, scope and page state. That copy emits one Tab per item. A tab uses the theme
 * accent color when selected and the content color otherwise.
 */
package unnamed

import androidx.compose.material.LocalContentColor
import androidx.compose.material.Tab
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider

class ItemContentLambda(
    val items: List<*>,
    val selectedIndex: Int,
    val scope: PageScope,
    val pageState: PageState,
    val variant: Int
) : @Composable () -> Unit {

    // Variant 0 draws one tab per item; the other variant provides the content color around them
    @Composable
    fun content() {
        when (variant) {
            0 -> {
                items.forEachIndexed { index, item ->
                    val label = item as String
                    val selected = selectedIndex
                    // A tab is selected only when its index equals selectedIndex: selectedIndex 2
                    // selects just the third tab, and an index outside the list selects none.
                    val isSelected = selected == index
                    val selectedColor = AppTheme.colors.accentColor
                    val unselectedColor = AppTheme.colors.contentColor
                    // TabClickAction and TabLabel are each built with this tab's own index along
                    // with the shared scope, page state and selected index.
                    Tab(isSelected, TabClickAction(scope, pageState, index, 1),
                        text = TabLabel(label, selected, index, 2),
                        selectedContentColor = selectedColor, unselectedContentColor = unselectedColor)
                }
                return
            }
            else -> {
                val local = LocalContentColor
                val contentColor = AppTheme.colors.contentColor
                CompositionLocalProvider(local.provides(contentColor),
                    content = ItemContentLambda(items, selectedIndex, scope, pageState, 0))
                return
            }
        }
    }

    /**
     * Both variants run content, which switches on variant itself.
     */
    @Composable
    override fun invoke() {
        content()
    }
}
