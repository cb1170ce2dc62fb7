/*
 * Applies a color picked in the UI. It casts the state to `CaptionStyleEditor`, stores the color
 * there and passes it to each of the four setters with the editor's current target. It mirrors
 * active-word targets into the picker state, then reports the template with false.
 */
package unnamed

import androidx.compose.ui.graphics.Color

class ColorPickerUpdateLambda(
    private val colorState: ComposeState,
    private val fillSetter: ColorSettingsState,
    private val outlineSetter: OutlineColorSetter,
    private val shadowSetter: TemplateColorState,
    private val glowSetter: PickingColorState,
    private val pickerState: PickerStateHolder,
    private val onColorPicked: (CaptionTemplate, Boolean) -> Unit,
) : (Color) -> Unit {
    override fun invoke(colorValue: Color) {
        val newColor = colorValue.value
        // Throws ClassCastException if the state is not a `CaptionStyleEditor`.
        val captionStyleEditor = colorState as CaptionStyleEditor
        captionStyleEditor.setColor(newColor)

        fillSetter.applyPickedColor(newColor, captionStyleEditor.pickingColorTarget)
        outlineSetter.setPickedColor(newColor, captionStyleEditor.pickingColorTarget)
        shadowSetter.updatePickedColor(newColor, captionStyleEditor.pickingColorTarget)
        glowSetter.updateColorForTarget(newColor, captionStyleEditor.pickingColorTarget)

        when (captionStyleEditor.pickingColorTarget) {
            ColorTarget.ActiveWord -> pickerState.activeWordColor.value = Color(newColor)
            ColorTarget.ActiveWordBackground -> pickerState.activeWordBackgroundColor.value = Color(newColor)
            ColorTarget.ActiveWordStroke -> pickerState.activeWordStrokeColor.value = Color(newColor)
            // A None target throws only after the editor and all four setters have already taken
            // the color.
            ColorTarget.None -> throw IllegalStateException("pickingColorTarget is none, should not update.")
            else -> Unit
        }
        // Runs for every target other than None.
        onColorPicked.invoke(captionStyleEditor.template, false)
    }
}
