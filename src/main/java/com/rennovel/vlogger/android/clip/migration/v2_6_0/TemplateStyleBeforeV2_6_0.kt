/*
 * Holds a caption template's styling in the shape it had before this migration package's version,
 * so that stored JSON in that shape can be read with Moshi. Its fields cover text layout, stroke,
 * shadow, background, font, caption placement, transitions and active-word highlighting, and they
 * use legacy enum types.
 */
package com.rennovel.vlogger.android.clip.migration.v2_6_0

import com.squareup.moshi.JsonClass

/**
 * Moshi generates the adapter at compile time. A key missing from the JSON takes the constructor
 * default shown here. A non-null property with no default, such as textColor or captionWidth, must
 * be present, or Moshi throws JsonDataException when reading.
 */
@JsonClass(generateAdapter = true)
data class TemplateStyleBeforeV2_6_0(
    val id: Int,
    val customStyleId: String?,
    val lineBreakMode: LegacyLineBreakMode,
    val maxLinesPerPage: Int,
    val fontSize: Float,
    val lineSpace: Float = 0f,
    val capitalization: LegacyCapitalization = LegacyCapitalization.None,
    val alignment: LegacyAlignment = LegacyAlignment.Left,
    val autoFits: Boolean = true,
    val textColor: String,
    val strokeColor: String,
    val strokeEnabled: Boolean = false,
    val strokeType: LegacyStrokeType = LegacyStrokeType.Inside,
    val strokeWidth: Int = 0,
    val shadowColor: String,
    val shadowEnabled: Boolean = false,
    val shadowBlur: Float = 0f,
    val shadowOffsetX: Float = 0f,
    val shadowOffsetY: Float = 0f,
    val backgroundEnabled: Boolean = false,
    val backgroundColor: String,
    val backgroundPaddingLeft: Float,
    val backgroundPaddingRight: Float,
    val backgroundPaddingTop: Float,
    val backgroundPaddingBottom: Float,
    val backgroundRadius: Float,
    val fontName: LegacyFontName,
    val importedFontPath: String = "",
    val captionWidth: Float,
    val captionPositionX: Float,
    val captionPositionY: Float,
    val captionRotationZ: Float,
    val previewText: String,
    val captionTransitionType: LegacyAnimationType = LegacyAnimationType.None,
    val captionTransitionRegion: LegacyCaptionTransitionRegion = LegacyCaptionTransitionRegion.Page,
    val activeWordEffectEnabled: Boolean = true,
    val activeWordBackgroundEnabled: Boolean = false,
    val activeWordBackgroundColor: String,
    val activeWordBackgroundRadius: Float = 0f,
    val activeWordEnabled: Boolean = false,
    val activeWordColor: String,
    val activeWordRegion: LegacyActiveWordRegion = LegacyActiveWordRegion.Word
)
