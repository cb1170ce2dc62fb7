/*
 * Wraps a PagStyleTemplate in Compose mutable states seeded from it, plus a mode state that starts
 * at ColorTarget.None.
 */
package unnamed

import androidx.compose.runtime.mutableStateOf
import androidx.compose.ui.graphics.Color
import com.rennovel.vlogger.android.clip.style.model.PagStyleTemplate

/**
 * Holder for the editable state of a [PagStyleTemplate].
 */
class PagStyleState(pagStyleTemplate: PagStyleTemplate) {
    /**
     * Reassigning template does not refresh the states below, which keep their constructor values.
     */
    var template: PagStyleTemplate = pagStyleTemplate

    val mode = mutableStateOf<ColorTarget>(ColorTarget.None)

    val colorA = mutableStateOf(Color(template.textColor))
    val sizeA = mutableStateOf(template.strokeEnabled)
    val colorB = mutableStateOf(Color(template.strokeColor))
    val sizeB = mutableStateOf(template.strokeWidth)
}
