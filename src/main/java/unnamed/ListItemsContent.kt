/*
 * Renders a list of selectable text items, marking the one whose index equals selectedIndex. Kind
 * 0 draws each item directly with colors from the current scheme. Any other kind provides the
 * content color as a composition local and then renders itself again with kind 0.
 */
package unnamed

import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.remember

class ListItemsContent(
  private val items: List<String>,
  private val selectedIndex: Int,
  private val kind: Int,
  private val onItemClick: (Int) -> Unit
) {
  @Composable
  fun renderContent() {
    when (kind) {
      0 -> {
        items.forEachIndexed { i, text ->
          val isSelected = selectedIndex == i
          val container = ColorSchemeHolder.current().highlightColor()
          val contentColor = ColorSchemeHolder.current().contentColor()
          // Remembered per callback and index, so each row keeps the same click handler across
          // recompositions until either one changes.
          val onClick = remember(onItemClick, i) {
            IndexedInvokeLambda(i, 2, onItemClick)
          }
          LayoutDefaults.selectableItem(
            isSelected = isSelected,
            onClick = onClick,
            modifier = null,
            enabled = true,
            label = LabelTextBlock(
              text,
              selectedIndex,
              i,
              0
            ),
            icon = null,
            shape = null,
            containerColor = container,
            contentColor = contentColor
          )
        }
      }

      else -> {
        val contentColor = ColorSchemeHolder.current().contentColor()
        CompositionLocalProvider(
          ThemeLocals.contentColor provides ContentColor(contentColor)
        ) {
          // The recursion stops after one step because the nested instance has kind 0.
          ListItemsContent(items, selectedIndex, 0, onItemClick).renderContent()
        }
      }
    }
  }
}
