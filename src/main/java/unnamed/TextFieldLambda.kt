/*
 * Captures every argument of ComposeWidgets.TextField and replays them when run as a composable
 * body; the flags given to invoke are never read. maxLines is not passed as a line count: it fills
 * the first flag slot after the composer, this.flags fills the second, and extraFlags goes last.
 */
package unnamed

import androidx.compose.runtime.Composer
import androidx.compose.runtime.updateChangedFlags

class TextFieldLambda(
    val value: Any?,
    val label: String,
    val textStyle: ComposeScope,
    val state: Modifier2,
    val onValueChange: (Any?) -> Unit,
    val onFocusChange: (Any?) -> Unit,
    val colors: ThemeHolder,
    val shape: ComposeTextStyle,
    val elevation: Float,
    val modifier: ComposeTextEffect,
    val minLines: Int,
    val maxLines: Int,
    val flags: Int,
    val extraFlags: Int,
) : Function2<Composer?, Int, Unit> {
    override fun invoke(composer: Composer?, flags: Int) {
        // maxLines gets bit 0 set before updateChangedFlags, while the captured flags go through updateChangedFlags
        // unchanged.
        ComposeWidgets.TextField(
            value,
            label,
            textStyle,
            state,
            onValueChange,
            onFocusChange,
            colors,
            shape,
            elevation,
            modifier,
            minLines,
            composer,
            updateChangedFlags(maxLines or 1),
            updateChangedFlags(this.flags),
            extraFlags,
        )
    }
}
