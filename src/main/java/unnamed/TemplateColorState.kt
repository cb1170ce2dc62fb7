/*
 * Holds observable state for one caption template's background color, visibility, alignment and
 * active-word styling, seeded from a template when constructed. applyTemplate later overwrites
 * every field from another template using the same derivations, and updatePickedColor writes a
 * color-picker result into one of the two color fields.
 */
package unnamed

import androidx.compose.ui.graphics.Color

class TemplateColorState(template: CaptionTemplate) {
    val backgroundColor = ComposeStateUtils.mutableState(template.backgroundColor())
    val visible = ComposeStateUtils.mutableState(template.isVisible())
    /**
     * Alignment and active-word padding are kept as Int state, narrowed with toInt() both here and
     * in applyTemplate.
     */
    val alignment = DrawableResolver.mutableIntState(template.alignment().toInt())
    val activeWordBackgroundColor = ComposeStateUtils.mutableState(template.activeWordStyle().backgroundColor)
    /**
     * Enabled only when the style turns the background on and ColorUtils.hasHighlight accepts the
     * highlight type, text color and highlight color; applyTemplate repeats this exact rule.
     */
    val activeWordBackgroundEnabled = ComposeStateUtils.mutableState(template.activeWordStyle().backgroundEnabled && ColorUtils.hasHighlight(
        template.activeWordStyle().highlightType, template.textColor(), template.activeWordStyle().highlightColor
    ))
    val activeWordPadding = DrawableResolver.mutableIntState(template.activeWordStyle().padding.toInt())

    /**
     * The Long is converted to ULong and wrapped in a Color before being stored.
     */
    fun updatePickedColor(argb: Long, target: ColorTarget) {
        when (target) {
            ColorTarget.Background -> backgroundColor.setValue(Color(argb.toULong()))
            ColorTarget.ActiveWordBackground -> activeWordBackgroundColor.setValue(Color(argb.toULong()))
            // ColorTarget.None throws IllegalStateException; any target other than the two listed
            // leaves all state untouched.
            ColorTarget.None -> throw IllegalStateException(
                "pickingColorTarget is none, should not update."
            )
            else -> {}
        }
    }

    fun applyTemplate(template: CaptionTemplate) {
        backgroundColor.setValue(template.backgroundColor())
        visible.setValue(template.isVisible())
        alignment.setIntValue(template.alignment().toInt())
        activeWordBackgroundColor.setValue(template.activeWordStyle().backgroundColor)
        activeWordBackgroundEnabled.setValue(
            template.activeWordStyle().backgroundEnabled && ColorUtils.hasHighlight(
                template.activeWordStyle().highlightType, template.textColor(), template.activeWordStyle().highlightColor
            )
        )
        activeWordPadding.setIntValue(template.activeWordStyle().padding.toInt())
    }
}
