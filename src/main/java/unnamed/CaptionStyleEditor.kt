/*
 * Holds the editable caption style as Compose state: the color slot being picked, whether captions
 * are on, the current template and the custom template list. Every editing method first calls
 * resetShadowlessTemplate, so templateState holds a MutableCaptionTemplate whose captionText is
 * null. It then casts that object and edits it in place, usually by swapping a nested value for a
 * copy that differs in one field. A target other than None must be set through
 * setPickingColorTarget before setColor or pickingColor is used, since both throw for None.
 */
package unnamed

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.ui.graphics.Color

class CaptionStyleEditor(
  initialEnabled: Boolean,
  template: CaptionTemplate,
  customTemplates: List<CaptionTemplate>
) : ComposeState {
  /**
   * Starts at None, which means no color slot is open for editing.
   */
  val pickingColorTargetState = mutableStateOf(ColorTarget.None)
  val pickingColorTarget: ColorTarget
    get() = pickingColorTargetState.value

  val enabledState: MutableState<Boolean> = mutableStateOf(initialEnabled)

  val templateState = mutableStateOf(template)
  val template: CaptionTemplate
    get() = templateState.value

  val customTemplatesState = mutableStateOf(customTemplates)

  // Swaps in a mutable copy with cleared caption text unless the template already is one without it.
  fun resetShadowlessTemplate() {
    // Example: an immutable template is converted even if its captionText is already null, and so
    // is a mutable one with captionText set. A mutable one with null captionText is kept, so later
    // edits keep changing that same instance.
    if (template !is MutableCaptionTemplate || template.captionText != null) {
      setTemplate(template.toTextStyle().apply { captionText = null })
    }
  }

  fun setPickingColorTarget(target: ColorTarget) {
    pickingColorTargetState.value = target
  }

  fun setTemplate(template: CaptionTemplate) {
    templateState.value = template
  }

  fun setColor(color: Long) {
    resetShadowlessTemplate()
    // The cast depends on the resetShadowlessTemplate call above having left a
    // MutableCaptionTemplate in templateState.
    val mutableTemplate = template as MutableCaptionTemplate
    when (pickingColorTarget) {
      // Color(ULong) takes Compose's packed color encoding, so color must already be packed that
      // way; toULong only reinterprets the bits.
      ColorTarget.Background -> mutableTemplate.backgroundColor = Color(color.toULong())
      ColorTarget.Font -> mutableTemplate.fontColor = Color(color.toULong())
      ColorTarget.Shadow -> mutableTemplate.fontShadow = mutableTemplate.fontShadow.copy(color = Color(color.toULong()))
      // Only the color inside strokeEffect's first component is replaced; the rest of the stroke
      // value is kept.
      ColorTarget.Stroke -> mutableTemplate.strokeEffect = mutableTemplate.strokeEffect.copy(first = mutableTemplate.strokeEffect.first.copy(color = Color(color.toULong())))
      ColorTarget.ActiveWordBackground -> mutableTemplate.activeEffect = mutableTemplate.activeEffect.copy(backgroundColor = Color(color.toULong()))
      ColorTarget.ActiveWord -> mutableTemplate.activeEffect = mutableTemplate.activeEffect.copy(textColor = Color(color.toULong()))
      ColorTarget.ActiveWordStroke -> mutableTemplate.activeEffect = mutableTemplate.activeEffect.copy(strokeColor = Color(color.toULong()))
      ColorTarget.Word -> mutableTemplate.highlightStyle = mutableTemplate.highlightStyle.copy(color = Color(color.toULong()))
      ColorTarget.None -> throw IllegalStateException("pickingColorTarget is none, should not query color")
    }
  }

  /**
   * Reads straight from the current template without calling resetShadowlessTemplate, so it works
   * on immutable templates too and never replaces templateState.
   */
  val pickingColor: Color get() {
      return when (pickingColorTarget) {
        ColorTarget.Background -> template.backgroundColor
        ColorTarget.Font -> template.fontColor
        ColorTarget.Shadow -> template.fontShadow.color
        ColorTarget.Stroke -> template.strokeEffect.first.color
        ColorTarget.ActiveWordBackground -> template.activeEffect.backgroundColor
        ColorTarget.ActiveWord -> template.activeEffect.textColor
        ColorTarget.ActiveWordStroke -> template.activeEffect.strokeColor
        ColorTarget.Word -> template.highlightStyle.color
        ColorTarget.None -> throw IllegalStateException("pickingColorTarget is none, should not query color")
      }
    }


  /**
   * Targets not listed fall into the empty else branch and change nothing, though
   * resetShadowlessTemplate has already run and may have replaced the template.
   */
  fun setFlag(target: FlagTarget, flag: Boolean) {
    resetShadowlessTemplate()
    val mutableTemplate = template as MutableCaptionTemplate
    when (target) {
      FlagTarget.Stroke -> mutableTemplate.strokeEffect = mutableTemplate.strokeEffect.copy(enabled = flag)
      FlagTarget.BackgroundColor -> mutableTemplate.backgroundEnabled = flag
      FlagTarget.Shadow -> mutableTemplate.fontShadow = mutableTemplate.fontShadow.copy(enabled = flag)
      FlagTarget.ActiveWordStroke -> mutableTemplate.activeEffect = mutableTemplate.activeEffect.copy(strokeColorEnabled = flag)
      FlagTarget.HighlightWordColor -> mutableTemplate.highlightStyle = mutableTemplate.highlightStyle.copy(colorEnabled = flag)
      FlagTarget.HighlightSuperSize -> mutableTemplate.highlightStyle = mutableTemplate.highlightStyle.copy(sizeEnabled = flag)
      FlagTarget.ActiveWordBackgroundColor -> mutableTemplate.activeEffect = mutableTemplate.activeEffect.copy(backgroundColorEnabled = flag)
      FlagTarget.ActiveWordColor -> mutableTemplate.activeEffect = mutableTemplate.activeEffect.copy(textColorEnabled = flag)
      FlagTarget.DynamicScale -> mutableTemplate.dynamicEffect = mutableTemplate.dynamicEffect.copy(scale = flag)
      FlagTarget.DynamicRotate -> mutableTemplate.dynamicEffect = mutableTemplate.dynamicEffect.copy(rotate = flag)
      else -> {}
    }
  }

  fun setTypeface(typefaceResource: TypefaceResource) {
    resetShadowlessTemplate()
    val mutableTemplate = template as MutableCaptionTemplate
    mutableTemplate.fontName = typefaceResource.fontName
    // displayText becomes the imported file's path, or null when the typeface has no imported
    // metadata or file.
    mutableTemplate.displayText = typefaceResource.importedMetadata?.file?.path
  }

  fun setActiveWordOpacity(intensity: Int) {
    resetShadowlessTemplate()
    val mutableTemplate = template as MutableCaptionTemplate
    mutableTemplate.activeEffect = mutableTemplate.activeEffect.copy(backgroundRadius = intensity.toFloat())
  }

  fun setActiveWordScale(value: Int) {
    resetShadowlessTemplate()
    val mutableTemplate = template as MutableCaptionTemplate
    mutableTemplate.activeEffect = mutableTemplate.activeEffect.copy(strokeThickness = value.toFloat())
  }
}
