package unnamed

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf

class PickingColorState(template: CaptionStyle2) {

    val mainColor: MutableState<ColorValue> = mutableStateOf(template.mainColor)

    val shadowColor: MutableState<ColorValue> = mutableStateOf(ColorValue(template.shadow.color))

    val shadowRadius: MutableState<Float> = mutableStateOf(template.shadow.radius)

    /**
     * Only the Shadow target changes state here. None throws IllegalStateException, and every
     * other target is ignored.
     */
    fun updateColorForTarget(color: Long, target: ColorTarget) {
        when (target) {
            ColorTarget.Shadow -> shadowColor.value = ColorValue(color)
            ColorTarget.None -> error("pickingColorTarget is none, should not update.")
            else -> {  }
        }
    }
}
