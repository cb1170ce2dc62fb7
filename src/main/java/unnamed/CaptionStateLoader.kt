/*
 * Copies the current style of the owner's template into stateHolder: the color wrapped in Color,
 * plus the bold and italic flags. owner must be a CaptionStyleEditor, or the cast throws.
 */
package unnamed

import kotlinx.coroutines.CoroutineScope
import androidx.compose.ui.graphics.Color

class CaptionStateLoader(
    val stateHolder: CaptionStyleState,
    val owner: ComposeState
) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        val editor = owner as CaptionStyleEditor
        with(editor.template.currentStyle()) {
            stateHolder.color.value = Color(color)
            stateHolder.isBold.value = isBold
            stateHolder.isItalic.value = isItalic
        }
    }
}
