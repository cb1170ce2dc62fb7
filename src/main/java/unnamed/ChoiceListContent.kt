/*
 * Renders one row of a list, picking the row kind from `item`. When it is 0, `items` is an array
 * of ScriptMode shown as a TeleprompterItem, and `selection` is a MutableState holding the chosen
 * mode. When it is anything else, `items` is a list of strings shown as a PagPreviewBox, and
 * `selection` is the chosen string itself. The caller must pass types that match the branch `item`
 * selects.
 */
package unnamed

import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

class ChoiceListContent(val item: Int, val items: Any, val selection: Any, val onNavigate: (Any) -> Unit) {
    @Composable
    fun content(scope: Any, index: Int): Unit {
        return when (item) {
            0 -> {
                // This local shadows the constructor's `item`, which chose the branch; from here
                // on it means the array element at index.
                val item: ScriptMode = (items as Array<ScriptMode>).get(index)
                val selectedState: MutableState<ScriptMode> = selection as MutableState<ScriptMode>
                val isSelected: Boolean = item == selectedState.component1()
                // The remembered handler is keyed only on the element and onNavigate, so
                // recompositions with the same pair reuse one instance.
                val onClick: Function0<kotlin.Unit> = remember(item, onNavigate) {
                    TaskLambda(5, item, onNavigate, selectedState)
                }
                ComposeWidgets2.TeleprompterItem(Modifier.fillMaxWidth(), item, isSelected, onClick)
            }
            else -> {
                val name = (items as kotlin.collections.List<String>).get(index)
                val modifier = Modifier.Companion
                val onClick = remember(onNavigate, name) { LambdaDispatcher(12, onNavigate, name) }
                val clickableModifier = modifier.clickable(onClick = onClick)
                // Unlike branch 0, selection is compared directly as a value here, with equals
                // against the name.
                val highlight = if (selection == name) {
                    modifier.border(
                        1.dp,
                        ComposeWidgets2.selectionColor(ColorSchemeHolder.colors()),
                        BorderSpec.roundedShape(8)
                    )
                } else {
                    modifier
                }
                // The click modifier comes first and the border is chained after it, so an
                // unselected row is still clickable, just without a border.
                PagTemplateComposables.PagPreviewBox(clickableModifier.then(highlight), name)
            }
        }
    }
}
