/*
 * Describes a caption text style as a data class that Moshi decodes from JSON, with nested enums
 * and an ActiveText sub-object. Moshi's generated adapters build it: keys missing from the input
 * take the constructor defaults, and parameters without defaults must be present. Enum values are
 * matched by constant name, so these declarations fix the JSON shape that stored styles must have.
 */
package com.rennovel.vlogger.android.clip.migration.v3_2_0

import androidx.annotation.Keep
import com.squareup.moshi.JsonClass
import com.rennovel.blink.android.R

/**
 * The generated adapter throws when a required non-null key such as textColor, fontSize or
 * captionWidth is missing, rather than returning a partly filled object.
 */
@JsonClass(generateAdapter = true)
data class TemplateStyleBeforeV3_2_0(
    val id: Int,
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
) {

    @Keep
    enum class ActiveWordRegion {
        CurrentWord,
        CurrentLine,
        CurrentAndPassedWord,
        None
    }

    @Keep
    enum class ActiveWordAnimation {
        None,
        Bounce,
        Supersize
    }

    @Keep
    enum class LineBreakMode {
        PunctuationOrPause,
        SingleWord
    }

    @Keep
    enum class Capitalization {
        None,
        UpperCase,
        LowerCase,
        Capitalized
    }

    @Keep
    enum class Alignment {
        Left,
        Center,
        Right,
        Justified
    }

    @Keep
    enum class StrokeType {
        Inside,
        Outside
    }

    @Keep
    enum class CaptionTransitionRegion {
        Page,
        Line,
        Word
    }

    /**
     * Only constant names are used in decoding, not their order, so new constants can go anywhere
     * but existing names must stay unchanged.
     */
    @Keep
    enum class FontName {
        Bangers,
        Bungee,
        Chivo,
        Comfortaa,
        Cormorant,
        FredokaOne,
        InterBold,
        LeagueGothic,
        LilitaOne,
        Lobster,
        Pacifico,
        PtSansNarrow,
        RubikWetPaint,
        Rye,
        SecularOne,
        Staatliches,
        Truculenta,
        TiltWarp,
        Montserrat,
        Sriracha,
        BakbakOne,
        Bayon,
        Anton,
        TheBoldFont,
        Default,
        Imported
    }

    /**
     * Only the constant name reaches JSON, while stringId (a string resource for the label) and
     * isTransition stay in code. isTransition defaults to true, so DynamicScaling is the only
     * constant set to false.
     */
    @Keep
    enum class AnimationType(val stringId: Int, val isTransition: Boolean = true) {
        None(R.string.general_none),
        Fade(R.string.caption_settings_style_animation_fade),
        Pop(R.string.caption_settings_style_animation_pop),
        ZoomIn(R.string.caption_settings_style_animation_zoom_in),
        ZoomOut(R.string.caption_settings_style_animation_zoom_out),
        SlideLeft(R.string.caption_settings_style_animation_slide_left),
        SlideRight(R.string.caption_settings_style_animation_slide_right),
        SlideUp(R.string.caption_settings_style_animation_slide_up),
        SlideDown(R.string.caption_settings_style_animation_slide_down),
        DynamicScaling(R.string.clip_animation_auto_movement_scaling, isTransition = false)
    }

    /**
     * The three color and radius parameters have no defaults, so any activeText object in the JSON
     * must carry them.
     */
    @JsonClass(generateAdapter = true)
    data class ActiveText(
        val animation: ActiveWordAnimation = ActiveWordAnimation.None,
        val mode: ActiveWordRegion = ActiveWordRegion.CurrentWord,
        val foregroundColorEnabled: Boolean = false,
        val foregroundColor: String,
        val backgroundEnabled: Boolean = false,
        val backgroundColor: String,
        val backgroundRadius: Float,
    ) {
        companion object {
            /**
             * Used when the parent JSON has no activeText key. It uses the default of every other
             * field and supplies only the three required values.
             */
            val DEFAULT = ActiveText(
                foregroundColor = "#FFFFFFFF",
                backgroundColor = "#FF000000",
                backgroundRadius = 0F,
            )
        }
    }
}
