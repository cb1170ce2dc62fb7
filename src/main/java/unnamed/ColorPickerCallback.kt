package unnamed

import com.rennovel.vlogger.android.clip.style.model.PagStyleTemplate

class ColorPickerCallback(
    val state: PagStyleState,
    val onChange: (PagStyleTemplate) -> Unit,
    val kind: Int,
) : (Any?) -> Unit {
    override fun invoke(value: Any?) {
        when (kind) {
            // Kind 0 sets the stroke width. Numbers are truncated, so 2.7 becomes 2.
            0 -> {
                val toInt = (value as Number).toInt()
                state.sizeB.value = toInt
                val template = state.template
                template.strokeWidth = toInt
                onChange(template)
            }

            else -> {
                // Any other kind takes a ql1 color and applies it to whichever target mode
                // selects.
                val argb = (value as ql1).a_2
                when (state.mode.value) {
                    ColorTarget.Stroke -> {
                        state.colorB.value = ql1(argb)
                        state.template.strokeColor = androidx.compose.ui.graphics.a.r(argb)
                        onChange(state.template)
                    }

                    ColorTarget.Font -> {
                        state.colorA.value = ql1(argb)
                        state.template.textColor = androidx.compose.ui.graphics.a.r(argb)
                        onChange(state.template)
                    }

                    else -> {
                        // Throws IllegalStateException if neither Stroke nor Font is selected, so
                        // mode must be set before a color arrives.
                        error("pickingColorTarget is none, should not query color")
                    }
                }
            }
        }
    }
}
