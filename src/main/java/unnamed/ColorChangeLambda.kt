package unnamed

import androidx.compose.runtime.MutableState

class ColorChangeLambda(
    private val target: ScriptColorTarget,
    private val onChange: (ColorModel) -> Unit,
    private val fontColorState: MutableState<ColorValue>,
    private val backgroundColorState: MutableState<ColorValue>
) : Function1<Any?, Unit> {
    /**
     * obj must be a ColorValue, or the cast throws. Any target other than FontColor is treated as
     * the background.
     */
    override fun invoke(obj: Any?) {
        val color = (obj as ColorValue).value
        if (target == ScriptColorTarget.FontColor) {
            fontColorState.value = ColorValue(color)
            onChange(FontColorChange(ColorBox(color)))
        } else {
            backgroundColorState.value = ColorValue(color)
            onChange(BackgroundColorChange(androidx.compose.ui.graphics.a.r(color)))
        }
    }
}
