/*
 * Holds one caption template style as stored in the v2_6_0 format, including nested enums and an
 * ActiveText value that styles the currently active word. Moshi's generated adapter reads and
 * writes it as JSON. Kotlin default values fill in any defaulted field that is missing from the
 * JSON. The enums are marked @Keep so their constant names, which Moshi matches against JSON
 * strings, survive code shrinking.
 */
package com.rennovel.vlogger.android.clip.migration.v2_6_0

import androidx.annotation.Keep
import com.rennovel.blink.android.R
import com.squareup.moshi.JsonClass

/**
 * Moshi rejects JSON that lacks a non-nullable field with no default, such as textColor, fontName
 * or captionWidth; only customStyleId accepts null.
 */
@JsonClass(generateAdapter = true)
data class TemplateStyleV2_6_0(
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
    // Moshi stores each enum value by its constant name, so renaming a constant here stops older
    // stored JSON from decoding, while reordering the constants has no effect.
    @Keep
    enum class LineBreakMode {
        PunctuationOrPause,
        SingleWord,
    }

    @Keep
    enum class Capitalization {
        None,
        UpperCase,
        LowerCase,
        Capitalized,
    }

    @Keep
    enum class Alignment {
        Left,
        Center,
        Right,
        Justified,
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
        Default,
        /**
         * Imported is the one font value with a matching field, importedFontPath, for the font's
         * file path.
         */
        Imported,
    }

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
        /**
         * DynamicScaling is the only constant that sets isTransition to false, which marks it as
         * an automatic movement rather than a transition.
         */
        DynamicScaling(R.string.clip_animation_auto_movement_scaling, isTransition = false),
    }

    @Keep
    enum class CaptionTransitionRegion {
        Page,
        Line,
        Word,
    }

    // ActiveText is nested in the style JSON and has its own generated adapter, so the same
    // missing-field rules apply to it.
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
             * DEFAULT is the value activeText falls back to. It supplies the three fields that
             * have no default: an opaque white foreground, an opaque black background and a radius
             * of zero. Every other field takes its default, so there is no animation, the region
             * is CurrentWord and both enabled flags are false.
             */
            val DEFAULT = ActiveText(
                foregroundColor = "#FFFFFFFF",
                backgroundColor = "#FF000000",
                backgroundRadius = 0F,
            )
        }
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
        None,
    }
}
