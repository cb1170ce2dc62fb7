/*
 * Copies every setting of a caption style into the base constructor, then redeclares a subset as
 * mutable overrides that start from the same values. Of these, displayText and importedFontPath
 * are linked: both start from the source's importedFontPath, and a change to one is seen through
 * the other.
 */
package unnamed

/** A caption style whose settings the style editor changes in place; a copy of [style]. */
class MutableCaptionTemplate(style: CaptionTemplate) : CaptionTemplate(
    style.positionX, style.scale, style.positionY, style.rotation, style.opacity, style.cornerRadius,
    style.fontSize, style.strokeWidth, style.maxLines, style.startTime, style.endTime, style.padding,
    style.captionTransitionType, style.fontName, style.strokeType, style.activeEffect, style.alignment,
    style.captionCapitalization, style.captionTransitionScope, style.captionWrapStrategy, style.dynamicEffect,
    style.fontShadow, style.highlightStyle, style.strokeEffect, style.captionText, style.displayText,
    style.previewText, style.previewHighlightedPhraseIndexes, style.isUnderlined, style.isItalic, style.isEnabled,
    style.isLocked, style.fontColor, style.importedFontPath, style.fontScalePercent, style.isAutoSize,
    style.lineSpacingMultiplier, style.backgroundEnabled, style.backgroundColor, style.id,
) {
    /**
     * Every override starts at the source style's value; reassigning it changes only this copy,
     * never style.
     */
    override var id = style.id
    override var fontName = style.fontName
    override var fontColor = style.fontColor
    override var backgroundEnabled = style.backgroundEnabled
    override var backgroundColor = style.backgroundColor
    override var fontShadow = style.fontShadow
    override var strokeEffect = style.strokeEffect
    override var activeEffect = style.activeEffect
    override var highlightStyle = style.highlightStyle
    override var dynamicEffect = style.dynamicEffect
    override var captionTransitionType = style.captionTransitionType
    override var captionTransitionScope = style.captionTransitionScope
    override var captionText = style.captionText
    /** The imported font's file, which the style editor's setTypeface sets as displayText. */
    override var displayText = style.importedFontPath
    /**
     * Reads displayText on every access, so this getter never returns the value given to the base
     * constructor.
     */
    override val importedFontPath get() = displayText
    override var fontSize = style.fontSize
    override var strokeWidth = style.strokeWidth
    override var maxLines = style.maxLines
    override var alignment = style.alignment
    override var captionCapitalization = style.captionCapitalization
    override var captionWrapStrategy = style.captionWrapStrategy
    override var cornerRadius = style.cornerRadius
}

/** An editable copy of this style. */
fun CaptionTemplate.toTextStyle(): MutableCaptionTemplate = MutableCaptionTemplate(this)
