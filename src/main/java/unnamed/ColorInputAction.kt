/*
 * Commit action for a colour picker's text fields. Code 0 turns hex text into a colour and keeps
 * the existing alpha. Any other code turns a percent into alpha. Which state holds text and which
 * holds the colour differs by code, as the casts show, and both paths end by setting statusState
 * to Idle.
 */
package unnamed

import android.graphics.Color
import kotlin.ranges.coerceAtMost
import androidx.compose.runtime.MutableState

class ColorInputAction(
    val valueState: MutableState<Any>,
    val textState: MutableState<Any>,
    val statusState: MutableState<ColorPickerStatus>,
    val action: Int,
) : Function0<Unit> {
    override fun invoke() {
        when (action) {
            0 -> {
                val text = (valueState.value as TextInputValue).content.text
                // Short input is widened to six hex digits: a gives #aaaaaa, ab gives #ababab and
                // abc gives #aabbcc. Four or five characters use only the first three, and empty
                // or longer text gives null.
                val hexText =
                    when (text.length) {
                        1 -> {
                            "#$text$text$text$text$text$text"
                        }
                        2 -> {
                            "#${text[0]}${text[1]}${text[0]}${text[1]}${text[0]}${text[1]}"
                        }
                        3, 4, 5 -> {
                            "#${text[0]}${text[0]}${text[1]}${text[1]}${text[2]}${text[2]}"
                        }
                        6 -> {
                            "#$text"
                        }
                        else -> null
                    }
                // Invalid hex makes parseColor throw IllegalArgumentException, which is caught and
                // leaves the colour unchanged.
                val rgb = try { hexText?.let { Color.parseColor(it) } } catch (e: IllegalArgumentException) { null }
                if (rgb != null) {
                    val color =
                        androidx.compose.ui.graphics.Color.copyWithAlpha(
                            androidx.compose.ui.graphics.Color(rgb),
                            androidx.compose.ui.graphics.Color.alphaOf((textState.value as androidx.compose.ui.graphics.Color).packed),
                        )
                    textState.value = androidx.compose.ui.graphics.Color(color)
                }
                statusState.value = ColorPickerStatus.Idle
            }
            else -> {
                val current = (valueState.value as androidx.compose.ui.graphics.Color).packed
                val percent = (textState.value as TextInputValue).content.text.toIntOrNull()
                // Non-numeric text counts as 0 and the number is clamped to 0..100, so 150 gives
                // alpha 1 and x gives alpha 0.
                val color = androidx.compose.ui.graphics.Color.copyWithAlpha(current, (percent ?: 0).coerceIn(0, 100) / 100f)
                valueState.value = androidx.compose.ui.graphics.Color(color)
                statusState.value = ColorPickerStatus.Idle
            }
        }
    }
}
