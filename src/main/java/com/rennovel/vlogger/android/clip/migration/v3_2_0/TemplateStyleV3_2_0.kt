/*
 * Describes a caption template's styling as an immutable data class that Moshi converts to and
 * from JSON through generated adapters, with nested types for active-word and highlight styling
 * and enums for every choice-valued setting. When decoding, a property missing from the JSON takes
 * its Kotlin default, and the nested DEFAULT instances fill in whole objects that are absent.
 * There is no behaviour beyond holding values, so any change to names or defaults changes how
 * stored JSON is read.
 */
package com.rennovel.vlogger.android.clip.migration.v3_2_0

import androidx.annotation.Keep
import androidx.annotation.StringRes
import com.rennovel.blink.android.R
import com.squareup.moshi.JsonClass

/**
 * The generated adapter requires every non-null property that has no default, such as textColor or
 * captionWidth, so JSON missing one fails with a JsonDataException rather than getting a zero
 * value.
 */
@JsonClass(generateAdapter = true)
data class TemplateStyleV3_2_0(
    val id: Int,
    val customStyleId: String?,
    val lineBreakMode: LineBreakMode,
    val maxLinesPerPage: Int,
    val fontSize: Float,
    val lineSpace: Float = 0f,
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
    val previewHighlightedPhraseIndexes: List<Int> = listOf(),
    val highlightStyle: RawHighlightStyle = RawHighlightStyle.DEFAULT,
    val strokeFirstWidthRatio: Double = 1.0,
    val strokeSecondWidthRatio: Double = 0.0,
    val strokeThirdWidthRatio: Double = 0.0,
    val strokeLayer: Int = 1,
    val strokeSecondColor: String = "#FF000000",
    val strokeThirdColor: String = "#FF000000",
) {
    // foregroundColor, backgroundColor and backgroundRadius have no defaults, so they must be
    // present whenever activeText appears in the JSON.
    @JsonClass(generateAdapter = true)
    data class ActiveText(
        val animation: ActiveWordAnimation = ActiveWordAnimation.None,
        val mode: ActiveWordRegion = ActiveWordRegion.CurrentWord,
        val foregroundColorEnabled: Boolean = false,
        val foregroundColor: String,
        val backgroundEnabled: Boolean = false,
        val backgroundColor: String,
        val backgroundRadius: Float,
        val strokeColor: String = "#FF000000",
        val strokeEnabled: Boolean = false,
        val strokeType: StrokeType = StrokeType.Outside,
        val strokeWidth: Float = 0f,
    ) {
        companion object {
            /**
             * Supplies activeText when the JSON omits it. Every such style shares this one
             * immutable instance, so use copy() to derive a variant.
             */
            val DEFAULT = ActiveText(
                foregroundColor = "#FFFFFFFF",
                backgroundColor = "#FF000000",
                backgroundRadius = 0f,
            )
        }
    }

    // None of the three fields has a default, so a highlightStyle object in JSON must contain all
    // of them.
    @JsonClass(generateAdapter = true)
    data class RawHighlightStyle(
        val wordColor: String,
        val wordColorEnabled: Boolean,
        val superSizeEnabled: Boolean,
    ) {
        companion object {
            val DEFAULT = RawHighlightStyle(
                wordColor = "#FFFFFE00",
                wordColorEnabled = false,
                superSizeEnabled = false,
            )
        }
    }

    // Moshi matches enum constants by their names, and @Keep keeps those names through shrinking.
    // Renaming a constant breaks the decoding of stored values, and an unknown name fails the
    // whole decode, while reordering constants has no effect on the JSON.
    @Keep
    enum class LineBreakMode {
        PunctuationOrPause,
        SingleWord,
    }

    @Keep
    enum class Alignment {
        Left,
        Center,
        Right,
        Justified,
    }

    @Keep
    enum class Capitalization {
        None,
        UpperCase,
        LowerCase,
        Capitalized,
    }

    @Keep
    enum class StrokeType {
        Inside,
        Outside,
    }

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
        /**
         * Default and Imported are choices stored alongside the named fonts and are selected by
         * name like any other constant.
         */
        Default,
        Imported,
    }

    @Keep
    enum class CaptionTransitionRegion {
        Page,
        Line,
        Word,
    }

    @Keep
    enum class ActiveWordAnimation {
        None,
        Bounce,
        Supersize,
    }

    @Keep
    enum class ActiveWordRegion {
        CurrentWord,
        CurrentLine,
        CurrentAndPassedWord,
        /**
         * This None is a region value of its own and is not the same as activeText being absent,
         * which falls back to DEFAULT with CurrentWord.
         */
        None,
    }

    // stringId is the label resource for display, and JSON stores only the constant's name, never
    // stringId or isTransition.
    @Keep
    enum class AnimationType(
        @field:StringRes val stringId: Int,
        val isTransition: Boolean = true,
    ) {
        None(R.string.general_none),
        Fade(R.string.caption_settings_style_animation_fade),
        Pop(R.string.caption_settings_style_animation_pop),
        ZoomIn(R.string.caption_settings_style_animation_zoom_in),
        ZoomOut(R.string.caption_settings_style_animation_zoom_out),
        SlideLeft(R.string.caption_settings_style_animation_slide_left),
        SlideRight(R.string.caption_settings_style_animation_slide_right),
        SlideUp(R.string.caption_settings_style_animation_slide_up),
        SlideDown(R.string.caption_settings_style_animation_slide_down),
        /**
         * This is the only constant that passes false for isTransition; every other constant keeps
         * the default true.
         */
        DynamicScaling(R.string.clip_animation_auto_movement_scaling, false),
    }
}
