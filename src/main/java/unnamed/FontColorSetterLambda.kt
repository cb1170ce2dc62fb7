package unnamed

import androidx.compose.ui.graphics.toArgb

class FontColorSetterLambda(
        val target: ColorTarget2,
        val onChange: (Any) -> Unit,
        val fontColorState: MutableState3<ColorValue>,
        val otherColorState: MutableState3<ColorValue>,
) : (ColorValue) -> Unit {
    override fun invoke(color: ColorValue) {
        val colorValue = color.value

        // Only FontColor writes the font state and sends a TextColorSetting. Every other target
        // writes the second state as an ArgbColorSetting.
        if (target == ColorTarget2.FontColor) {
            fontColorState.value = ColorValue(colorValue)
            // 更新字体颜色
            onChange(TextColorSetting(TextColorChange(colorValue)))
        } else {
            otherColorState.value = ColorValue(colorValue)
            onChange(ArgbColorSetting(ColorValue(colorValue).toArgb()))
        }
    }
}
