/*
 * Renders one entry of a choice list as clickable text, with the accent colour marking the
 * selected entry and the base colour on all others.
 */
package unnamed

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.ui.unit.dp

@Composable
fun ItemScope.ChoiceItemContent(index: Int, actionsList: List<String>, selectedIndex: Int, actionBlock: (Int) -> Unit) {
    // index must be within actionsList, or this lookup throws.
    val title = actionsList[index]
    val containerColor = if (index == selectedIndex) {
        ColorSchemeHolder.colors().accentColor()
    } else {
        ColorSchemeHolder.colors().baseColor()
    }
    val background = RootModifier.INSTANCE.background(containerColor, HashUtil.defaultShape)
    // Clicking is disabled on the selected entry, so tapping it again never calls actionBlock;
    // every other entry passes its own index.
    TextComposables.displayText(title, background.clickable(enabled = index != selectedIndex, onClick = {
            actionBlock(index)
        }).padding(8.dp, 5.dp))
}
