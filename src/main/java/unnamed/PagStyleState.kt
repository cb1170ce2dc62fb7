package unnamed

import com.rennovel.vlogger.android.clip.style.model.PagStyleTemplate

/**
 * Holder for the editable state of a [PagStyleTemplate].
 */
class PagStyleState(pagStyleTemplate: PagStyleTemplate) {
    /**
     * Reassigning this later does not update the states below; they are read from the template
     * once, at construction.
     */
    var template: PagStyleTemplate = pagStyleTemplate

    /**
     * Starts with no color target selected.
     */
    val mode = SnapshotStates.mutableStateOf<ColorTarget>(ColorTarget.None)

    val colorA = SnapshotStates.mutableStateOf(ColorValue(androidx.compose.ui.graphics.a.b(template.textColor)))
    val sizeA = SnapshotStates.mutableStateOf(template.strokeEnabled)
    val colorB = SnapshotStates.mutableStateOf(ColorValue(androidx.compose.ui.graphics.a.b(template.strokeColor)))
    val sizeB = SnapshotStates.mutableStateOf(template.strokeWidth)
}
