package unnamed

import androidx.compose.runtime.MutableState
import androidx.compose.ui.graphics.toArgb

class FontColorSetterLambda(
        val target: ScriptColorTarget,
        val onChange: (Any) -> Unit,
        val fontColorState: MutableState<ColorValue>,
        val otherColorState: MutableState<ColorValue>,
) : (ColorValue) -> Unit {
    override fun invoke(color: ColorValue) {
        val colorValue = color.value

        // Only FontColor writes the font state and sends a text colour change. Every other target
        // writes the second state as a background colour change.
        if (target == ScriptColorTarget.FontColor) {
            fontColorState.value = ColorValue(colorValue)
            // 更新字体颜色
            onChange(FontSizeModification(TextColorChange(color)))
        } else {
            otherColorState.value = ColorValue(colorValue)
            onChange(BackgroundColorChange(color.toArgb()))
        }
    }
}
