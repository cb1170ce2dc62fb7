package unnamed

import androidx.compose.runtime.MutableState
import androidx.compose.ui.graphics.Color

/** A colour picked for the standalone teleprompter's text (kind 12): shown and reported. */
class StateUpdateLambda(
    private val kind: Int,
    private val state: MutableState<Color>,
    private val onConfigModified: (Any) -> Unit,
) : (Color) -> Unit {
    override fun invoke(color: Color) {
        state.value = color
        onConfigModified(FontSizeModification(TextColorChange(color)))
    }
}
