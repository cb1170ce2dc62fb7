/*
 * Handles two picker events for a text style: kind 0 takes a number as the stroke width, and any
 * other kind takes a Color and writes it to the stroke or text color that state.mode selects. Each
 * path updates the matching state field and the template, then passes the same template object to
 * onChange.
 */
package unnamed

import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.toArgb
import com.rennovel.vlogger.android.clip.style.model.PagStyleTemplate

class ColorPickerCallback(
    val state: PagStyleState,
    val onChange: (PagStyleTemplate) -> Unit,
    val kind: Int,
) : (Any?) -> Unit {
    override fun invoke(value: Any?) {
        when (kind) {
            0 -> {
                // toInt truncates, so 2.7 becomes 2; a value that is not a Number throws
                // ClassCastException.
                val toInt = (value as Number).toInt()
                state.sizeB.value = toInt
                val template = state.template
                template.strokeWidth = toInt
                onChange(template)
            }

            else -> {
                // Any other kind takes a Compose color and applies it to whichever target mode
                // selects.
                val argb = value as Color
                when (state.mode.value) {
                    ColorTarget.Stroke -> {
                        state.colorB.value = argb
                        // The state keeps the Color itself, while the template gets it as a packed
                        // ARGB int.
                        state.template.strokeColor = argb.toArgb()
                        onChange(state.template)
                    }

                    ColorTarget.Font -> {
                        state.colorA.value = argb
                        state.template.textColor = argb.toArgb()
                        onChange(state.template)
                    }

                    else -> {
                        // Throws IllegalStateException when mode is neither target, so mode must
                        // be set before any color arrives.
                        error("pickingColorTarget is none, should not query color")
                    }
                }
            }
        }
    }
}
