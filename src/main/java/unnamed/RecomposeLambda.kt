package unnamed

import androidx.compose.runtime.Composer
import androidx.compose.ui.graphics.painter.Painter
import androidx.compose.runtime.updateChangedFlags

class RecomposeLambda(
    val modifier: Modifier2,
    val painter: Painter,
    val text: String?,
    val theme: ThemeHolder,
    val textStyle: ComposeTextStyle,
    val alpha: Float,
    val colorFilter: ComposeColorFilter,
    val changed: Int
) : (Composer, Int) -> Unit {

    override fun invoke(composer: Composer, changedFlags: Int) {
        // Sets bit 0 of the captured changed flags before passing them through updateChangedFlags; changedFlags
        // is ignored.
        ComposeWidgets.IconWithLabel(modifier, painter, text, theme, textStyle, alpha, colorFilter, composer, updateChangedFlags(changed or 1))
    }
}
