/*
 * Holds one caption style as an immutable value covering text, stroke, shadow, background, font,
 * caption placement, transition and highlight settings. Many constructor parameters carry
 * defaults, while the color strings, font size, paddings, font name and caption geometry must be
 * passed in. equals, hashCode and toString all walk every constructor property in declaration
 * order. Two styles are therefore equal only when every property matches, and equal styles always
 * hash alike.
 */
package com.rennovel.vlogger.android.clip.entity.project

import com.squareup.moshi.JsonClass

/**
 * With Moshi's Kotlin adapter support requested by this annotation, a JSON key missing from the
 * input takes the default written for that parameter here.
 */
@JsonClass(generateAdapter = true)
class TemplateStyle(
    val id: Int,
    val customStyleId: String?,
    val lineBreakMode: LineBreakMode,
    val maxLinesPerPage: Int,
    val fontSize: Float,
    val lineSpace: Float = 0.0f,
    val capitalization: Capitalization = Capitalization.None,
    val alignment: Alignment = Alignment.Left,
    val autoFits: Boolean = true,
    val textColor: String,
    val strokeColor: String,
    val strokeEnabled: Boolean = false,
    val strokeType: StrokeType = StrokeType.Inside,
    val strokeWidth: Int = 0,
    val shadowColor: String,
    val shadowEnabled: Boolean = false,
    val shadowBlur: Float = 0.0f,
    val shadowOffsetX: Float = 0.0f,
    val shadowOffsetY: Float = 0.0f,
    val backgroundEnabled: Boolean = false,
    val backgroundColor: String,
    val backgroundPaddingLeft: Float,
    val backgroundPaddingRight: Float,
    val backgroundPaddingTop: Float,
    val backgroundPaddingBottom: Float,
    val backgroundRadius: Float,
    val fontName: FontName,
    val importedFontPath: String = "",
    val captionWidth: Float,
    val captionPositionX: Float,
    val captionPositionY: Float,
    val captionRotationZ: Float,
    val previewText: String,
    val captionTransitionType: AnimationType = AnimationType.None,
    val captionTransitionRegion: CaptionTransitionRegion = CaptionTransitionRegion.Page,
    val dynamicScalingEnabled: Boolean = false,
    val dynamicRotationEnabled: Boolean = false,
    val activeText: ActiveText = ActiveText.DEFAULT,
    val previewHighlightedPhraseIndexes: List<Int> = emptyList(),
    val highlightStyle: RawHighlightStyle = RawHighlightStyle.DEFAULT,
    val strokeFirstWidthRatio: Double = 1.0,
    val strokeSecondWidthRatio: Double = 0.0,
    val strokeThirdWidthRatio: Double = 0.0,
    val strokeLayer: Int = 1,
    val strokeSecondColor: String = "#FF000000",
    val strokeThirdColor: String = "#FF000000",
) {

    // Floats and doubles go through compareTo rather than ==, so NaN equals NaN while 0.0f and
    // -0.0f differ. This keeps equality in line with hashCode, which uses each number's bit
    // pattern.
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is TemplateStyle) return false

        // && stops at the first mismatch, so styles differing only in id return false without
        // further checks. Non-numeric properties use ==, which calls their own equals. The list
        // matches only with the same elements in the same order, so [1, 2] differs from [2, 1].
        return id == other.id &&
                customStyleId == other.customStyleId &&
                lineBreakMode == other.lineBreakMode &&
                maxLinesPerPage == other.maxLinesPerPage &&
                fontSize.compareTo(other.fontSize) == 0 &&
                lineSpace.compareTo(other.lineSpace) == 0 &&
                capitalization == other.capitalization &&
                alignment == other.alignment &&
                autoFits == other.autoFits &&
                textColor == other.textColor &&
                strokeColor == other.strokeColor &&
                strokeEnabled == other.strokeEnabled &&
                strokeType == other.strokeType &&
                strokeWidth == other.strokeWidth &&
                shadowColor == other.shadowColor &&
                shadowEnabled == other.shadowEnabled &&
                shadowBlur.compareTo(other.shadowBlur) == 0 &&
                shadowOffsetX.compareTo(other.shadowOffsetX) == 0 &&
                shadowOffsetY.compareTo(other.shadowOffsetY) == 0 &&
                backgroundEnabled == other.backgroundEnabled &&
                backgroundColor == other.backgroundColor &&
                backgroundPaddingLeft.compareTo(other.backgroundPaddingLeft) == 0 &&
                backgroundPaddingRight.compareTo(other.backgroundPaddingRight) == 0 &&
                backgroundPaddingTop.compareTo(other.backgroundPaddingTop) == 0 &&
                backgroundPaddingBottom.compareTo(other.backgroundPaddingBottom) == 0 &&
                backgroundRadius.compareTo(other.backgroundRadius) == 0 &&
                fontName == other.fontName &&
                importedFontPath == other.importedFontPath &&
                captionWidth.compareTo(other.captionWidth) == 0 &&
                captionPositionX.compareTo(other.captionPositionX) == 0 &&
                captionPositionY.compareTo(other.captionPositionY) == 0 &&
                captionRotationZ.compareTo(other.captionRotationZ) == 0 &&
                previewText == other.previewText &&
                captionTransitionType == other.captionTransitionType &&
                captionTransitionRegion == other.captionTransitionRegion &&
                dynamicScalingEnabled == other.dynamicScalingEnabled &&
                dynamicRotationEnabled == other.dynamicRotationEnabled &&
                activeText == other.activeText &&
                previewHighlightedPhraseIndexes == other.previewHighlightedPhraseIndexes &&
                highlightStyle == other.highlightStyle &&
                strokeFirstWidthRatio.compareTo(other.strokeFirstWidthRatio) == 0 &&
                strokeSecondWidthRatio.compareTo(other.strokeSecondWidthRatio) == 0 &&
                strokeThirdWidthRatio.compareTo(other.strokeThirdWidthRatio) == 0 &&
                strokeLayer == other.strokeLayer &&
                strokeSecondColor == other.strokeSecondColor &&
                strokeThirdColor == other.strokeThirdColor
    }

    // Each step multiplies the running value by 31 before adding the next property, so where a
    // value sits matters.
    override fun hashCode(): Int {
        var result = id
        // customStyleId may be null; Kotlin's nullable hashCode returns 0 then. For example, id 3
        // with a null customStyleId gives 31 * 3 + 0 = 93 after this step.
        result = 31 * result + customStyleId.hashCode()
        result = 31 * result + lineBreakMode.hashCode()
        // Int properties are added directly, since an Int hashes to its own value.
        result = 31 * result + maxLinesPerPage
        // Float.hashCode uses the float's bit pattern, matching the compareTo check in equals:
        // every NaN shares one hash, while 0.0f and -0.0f hash differently.
        result = 31 * result + fontSize.hashCode()
        result = 31 * result + lineSpace.hashCode()
        result = 31 * result + capitalization.hashCode()
        result = 31 * result + alignment.hashCode()
        // Boolean.hashCode gives 1231 for true and 1237 for false, so flipping autoFits always
        // changes this step's contribution.
        result = 31 * result + autoFits.hashCode()
        result = 31 * result + textColor.hashCode()
        result = 31 * result + strokeColor.hashCode()
        result = 31 * result + strokeEnabled.hashCode()
        result = 31 * result + strokeType.hashCode()
        result = 31 * result + strokeWidth
        result = 31 * result + shadowColor.hashCode()
        result = 31 * result + shadowEnabled.hashCode()
        result = 31 * result + shadowBlur.hashCode()
        result = 31 * result + shadowOffsetX.hashCode()
        result = 31 * result + shadowOffsetY.hashCode()
        result = 31 * result + backgroundEnabled.hashCode()
        result = 31 * result + backgroundColor.hashCode()
        result = 31 * result + backgroundPaddingLeft.hashCode()
        result = 31 * result + backgroundPaddingRight.hashCode()
        result = 31 * result + backgroundPaddingTop.hashCode()
        result = 31 * result + backgroundPaddingBottom.hashCode()
        result = 31 * result + backgroundRadius.hashCode()
        result = 31 * result + fontName.hashCode()
        result = 31 * result + importedFontPath.hashCode()
        result = 31 * result + captionWidth.hashCode()
        result = 31 * result + captionPositionX.hashCode()
        result = 31 * result + captionPositionY.hashCode()
        result = 31 * result + captionRotationZ.hashCode()
        result = 31 * result + previewText.hashCode()
        result = 31 * result + captionTransitionType.hashCode()
        result = 31 * result + captionTransitionRegion.hashCode()
        result = 31 * result + dynamicScalingEnabled.hashCode()
        result = 31 * result + dynamicRotationEnabled.hashCode()
        result = 31 * result + activeText.hashCode()
        // The list's hash depends on element order, consistent with the ordered list comparison in
        // equals.
        result = 31 * result + previewHighlightedPhraseIndexes.hashCode()
        result = 31 * result + highlightStyle.hashCode()
        // Doubles hash from their bit pattern too, folding the high and low 32 bits into one Int.
        result = 31 * result + strokeFirstWidthRatio.hashCode()
        result = 31 * result + strokeSecondWidthRatio.hashCode()
        result = 31 * result + strokeThirdWidthRatio.hashCode()
        result = 31 * result + strokeLayer
        result = 31 * result + strokeSecondColor.hashCode()
        // A property added to the constructor has to be added to equals, hashCode and toString
        // together. Otherwise styles that compare equal could hash apart, or differences could go
        // unseen.
        result = 31 * result + strokeThirdColor.hashCode()
        return result
    }

    // Lists every property as name=value in declaration order. A null customStyleId prints as
    // null, and the list prints its elements, e.g. [0, 2].
    override fun toString(): String {
        return "TemplateStyle(" +
                "id=$id, customStyleId=$customStyleId, lineBreakMode=$lineBreakMode, " +
                "maxLinesPerPage=$maxLinesPerPage, fontSize=$fontSize, lineSpace=$lineSpace, " +
                "capitalization=$capitalization, alignment=$alignment, autoFits=$autoFits, " +
                "textColor=$textColor, strokeColor=$strokeColor, strokeEnabled=$strokeEnabled, " +
                "strokeType=$strokeType, strokeWidth=$strokeWidth, shadowColor=$shadowColor, " +
                "shadowEnabled=$shadowEnabled, shadowBlur=$shadowBlur, shadowOffsetX=$shadowOffsetX, " +
                "shadowOffsetY=$shadowOffsetY, backgroundEnabled=$backgroundEnabled, " +
                "backgroundColor=$backgroundColor, backgroundPaddingLeft=$backgroundPaddingLeft, " +
                "backgroundPaddingRight=$backgroundPaddingRight, backgroundPaddingTop=$backgroundPaddingTop, " +
                "backgroundPaddingBottom=$backgroundPaddingBottom, backgroundRadius=$backgroundRadius, " +
                "fontName=$fontName, importedFontPath=$importedFontPath, captionWidth=$captionWidth, " +
                "captionPositionX=$captionPositionX, captionPositionY=$captionPositionY, " +
                "captionRotationZ=$captionRotationZ, previewText=$previewText, " +
                "captionTransitionType=$captionTransitionType, captionTransitionRegion=$captionTransitionRegion, " +
                "dynamicScalingEnabled=$dynamicScalingEnabled, dynamicRotationEnabled=$dynamicRotationEnabled, " +
                "activeText=$activeText, previewHighlightedPhraseIndexes=$previewHighlightedPhraseIndexes, " +
                "highlightStyle=$highlightStyle, strokeFirstWidthRatio=$strokeFirstWidthRatio, " +
                "strokeSecondWidthRatio=$strokeSecondWidthRatio, strokeThirdWidthRatio=$strokeThirdWidthRatio, " +
                "strokeLayer=$strokeLayer, strokeSecondColor=$strokeSecondColor, " +
                "strokeThirdColor=$strokeThirdColor)"
    }
}
