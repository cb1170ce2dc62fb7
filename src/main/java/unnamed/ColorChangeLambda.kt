package unnamed

import androidx.compose.runtime.MutableState
import androidx.compose.ui.graphics.Color

class ColorChangeLambda(
    private val target: ScriptColorTarget,
    private val onChange: (ColorModel) -> Unit,
    private val fontColorState: MutableState<Color>,
    private val backgroundColorState: MutableState<Color>
) : Function1<Any?, Unit> {
    /**
     * obj must be a Color, or the cast throws. Any target other than FontColor is treated as
     * the background.
     */
    override fun invoke(obj: Any?) {
        val color = (obj as Color).value
        if (target == ScriptColorTarget.FontColor) {
            fontColorState.value = Color(color)
            onChange(FontColorChange(TextColorChange(color)))
        } else {
            backgroundColorState.value = Color(color)
            onChange(BackgroundColorChange(androidx.compose.ui.graphics.a.r(color)))
        }
    }
}
