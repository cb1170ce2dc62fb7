package unnamed

import androidx.compose.runtime.MutableState
import androidx.compose.ui.graphics.toArgb
import androidx.compose.ui.graphics.Color

class FontColorSetterLambda(
        val target: ScriptColorTarget,
        val onChange: (Any) -> Unit,
        val fontColorState: MutableState<Color>,
        val otherColorState: MutableState<Color>,
) : (Color) -> Unit {
    override fun invoke(color: Color) {
        val colorValue = color.value

        // Only FontColor writes the font state and sends a text colour change. Every other target
        // writes the second state as a background colour change.
        if (target == ScriptColorTarget.FontColor) {
            fontColorState.value = Color(colorValue)
            // 更新字体颜色
            onChange(FontSizeModification(TextColorChange(color)))
        } else {
            otherColorState.value = Color(colorValue)
            onChange(BackgroundColorChange(color.toArgb()))
        }
    }
}
