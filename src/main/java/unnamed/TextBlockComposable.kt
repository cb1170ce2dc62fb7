/*
 * Captures every argument of a media surface and, when invoked as a composable, forwards them in
 * the same order and unchanged to MediaHelpers.composeSurface.
 */
package unnamed

import androidx.compose.runtime.Composable

internal class TextBlockComposable(
    val content: Any?,
    val label: String,
    val modifier: Modifier2,
    val onChange: (Any?) -> Unit,
    val onAction: (Any?) -> Unit,
    val theme: ThemeHolder,
    val textStyle: ComposeTextStyle,
    val alpha: Float,
    val colorFilter: ComposeColorFilter,
    val mode: Int,
){
    @Composable
    operator fun invoke() {
        MediaHelpers.composeSurface(
     content, label, modifier, onChange,onAction,theme ,textStyle,alpha,colorFilter ,mode
            )
    }
}
