/*
 * Renders a row of tabs from label strings held in an ActionCoordinator. Mode 0 draws the tabs
 * directly. Any other mode first provides the theme's content color through
 * TabPalette.localContentColor, then invokes a new instance with mode 0, so the tab drawing runs
 * inside that provided color. Each tab gets a click handler and a label block bound to its own
 * index.
 */
package unnamed

import androidx.compose.runtime.Composable
import kotlinx.coroutines.CoroutineScope
import androidx.compose.ui.graphics.Color

internal class TabsComposable(
    val content: ActionCoordinator,
    val selectedIndex: Int,
    val owner: CoroutineScope,
    val layoutState: ListLayoutState,
    val mode: Int,
) {

    @Composable
    operator fun invoke() {
        when (mode) {
           0 -> renderTabs()
            else -> renderPalette()
        }
    }

    /**
     * Draws one tab per label, highlighting the selected one.
     */
    @Composable
    private fun renderTabs() {
        // content.value is read as a list of label strings; one tab is drawn per element, and an
        // empty list draws none.
        val tiles = content.value as List<String>
        tiles.forEachIndexed { index, label ->
            val activeColor = CompositionContext.colors().accent()
            val inactiveColor = CompositionContext.colors().content()
            LayoutDefaults.tab(
                selected = selectedIndex == index,
                onChoice = TabClickHandler(
               owner,
                    layoutState,
                    index
                ),
                label = LabelTextBlock(
            label,
                    selectedIndex,
                    index
                ),
                activeColor = activeColor,
                inactiveColor = inactiveColor,
            )

        }
    }

    /**
     * Provides the theme's content color and draws the tabs inside it.
     */
    @Composable
    private fun renderPalette() {
        val theme = CompositionContext.colors()
        ProvideLocal(
            TabPalette.localContentColor provides Color(
                value = theme.content()
            )
        ) {
            // Passing mode 0 sends the nested instance to renderTabs, so renderPalette runs only
            // once.
            TabsComposable(
            content,
                selectedIndex,
                owner,
                layoutState,
                0,
            )()
        }
    }
}
