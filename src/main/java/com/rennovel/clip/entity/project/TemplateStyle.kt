/*
 * Holds every styling setting of a caption template: text layout, colours, stroke, shadow,
 * background box, font, position, transitions and highlighting. Moshi generates its JSON adapter
 * from the constructor. Keys that are missing from the JSON fall back to the constructor defaults.
 */
package com.rennovel.clip.entity.project

import com.squareup.moshi.JsonClass

/**
 * Non-nullable properties without defaults must appear in the JSON, such as textColor, fontName
 * and captionWidth. For the stroke layers, a style without those keys gets strokeLayer 1 and width
 * ratios of 1.0, 0.0 and 0.0.
 */
@JsonClass(generateAdapter = true)
data class TemplateStyle constructor(
    val id: Int,
    val previewUrl: String?,
    val customStyleId: String?,
    val lineBreakMode: LineBreakMode,
    val maxLinesPerPage: Int,
    val fontSize: Float,
    val lineSpace: Float = 0F,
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
    val shadowBlur: Float = 0F,
    val shadowOffsetX: Float = 0F,
    val shadowOffsetY: Float = 0F,
    val backgroundEnabled: Boolean = false,
    val backgroundColor: String,
    val backgroundPaddingLeft: Float,
    val backgroundPaddingRight: Float,
    val backgroundPaddingTop: Float,
    val backgroundPaddingBottom: Float,
    val backgroundRadius: Float,
    val fontName: String,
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
    val previewHighlightedPhraseIndexes: List<Int> = listOf<Int>(),
    val highlightStyle: RawHighlightStyle = RawHighlightStyle.DEFAULT,
    val strokeFirstWidthRatio: Double = 1.0,
    val strokeSecondWidthRatio: Double = 0.0,
    val strokeThirdWidthRatio: Double = 0.0,
    val strokeLayer: Int = 1,
    val strokeSecondColor: String = "#FF000000",
    val strokeThirdColor: String = "#FF000000",
)
