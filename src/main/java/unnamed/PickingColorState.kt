/*
 * Holds Compose state for a caption colour picker, with each value copied once from the given
 * CaptionTemplate's font colour and shadow settings when the object is built.
 */
package unnamed

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.ui.graphics.Color

class PickingColorState(template: CaptionTemplate) {

    val mainColor: MutableState<Color> = mutableStateOf(template.fontColor)

    val shadowColor: MutableState<Color> = mutableStateOf(template.fontShadow.color)

    val shadowRadius: MutableState<Float> = mutableStateOf(template.fontShadow.blurRadius)

    val shadowEnabled: MutableState<Boolean> = mutableStateOf(template.fontShadow.enabled)

    /**
     * Only the Shadow target changes state: the packed Long is turned into the ULong that a Color
     * wraps. None throws IllegalStateException, and any other target is ignored, so mainColor is
     * never written here.
     */
    fun updateColorForTarget(color: Long, target: ColorTarget) {
        when (target) {
            ColorTarget.Shadow -> shadowColor.value = Color(color.toULong())
            ColorTarget.None -> error("pickingColorTarget is none, should not update.")
            else -> {  }
        }
    }
}
