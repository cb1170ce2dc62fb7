/*
 * Converts a pre-2.6.0 template style into the 2.6.0 model. Every scalar field is copied
 * unchanged, and every legacy enum is translated to its same-named 2.6.0 constant, with a renamed
 * constant only for the active-word region. The old style's loose active-word settings are
 * gathered into one nested ActiveText value, and the region is folded together with the
 * effect-enabled flag. All the work happens in one extension function that only reads its receiver
 * and keeps no state, so it can be called at any time and in any order.
 */
package com.rennovel.vlogger.android.clip.migration.v2_6_0

fun TemplateStyleBeforeV2_6_0.toTemplateStyleV2_6_0(): TemplateStyleV2_6_0 {
    // Receiver values are first read into locals and then passed by name to the constructor at the
    // end, so the order of these reads does not affect the result.
    val styleId = this.id
    val customStyleId = this.customStyleId
    // Each when below lists every legacy constant and has no else branch. A constant added to a
    // legacy enum therefore stops this file compiling until it is mapped here.
    val lineBreakMode = when (this.lineBreakMode) {
        LegacyLineBreakMode.PunctuationOrPause -> TemplateStyleV2_6_0.LineBreakMode.PunctuationOrPause
        LegacyLineBreakMode.SingleWord -> TemplateStyleV2_6_0.LineBreakMode.SingleWord
    }
    val maxLinesPerPage = this.maxLinesPerPage
    val fontSize = this.fontSize
    val lineSpace = this.lineSpace
    val capitalization = when (this.capitalization) {
        LegacyCapitalization.None -> TemplateStyleV2_6_0.Capitalization.None
        LegacyCapitalization.UpperCase -> TemplateStyleV2_6_0.Capitalization.UpperCase
        LegacyCapitalization.LowerCase -> TemplateStyleV2_6_0.Capitalization.LowerCase
        LegacyCapitalization.Capitalized -> TemplateStyleV2_6_0.Capitalization.Capitalized
    }
    val alignment = when (this.alignment) {
        LegacyAlignment.Left -> TemplateStyleV2_6_0.Alignment.Left
        LegacyAlignment.Center -> TemplateStyleV2_6_0.Alignment.Center
        LegacyAlignment.Right -> TemplateStyleV2_6_0.Alignment.Right
        LegacyAlignment.Justified -> TemplateStyleV2_6_0.Alignment.Justified
    }
    val autoFits = this.autoFits
    val textColor = this.textColor
    val strokeColor = this.strokeColor
    val strokeEnabled = this.strokeEnabled
    val strokeType = when (this.strokeType) {
        LegacyStrokeType.Inside -> TemplateStyleV2_6_0.StrokeType.Inside
        LegacyStrokeType.Outside -> TemplateStyleV2_6_0.StrokeType.Outside
    }
    val strokeWidth = this.strokeWidth
    val shadowColor = this.shadowColor
    val shadowEnabled = this.shadowEnabled
    val shadowBlur = this.shadowBlur
    val shadowOffsetX = this.shadowOffsetX
    val shadowOffsetY = this.shadowOffsetY
    // The text background flag, colour, paddings and radius are copied unchanged. The active-word
    // background further down is a separate set taken from the activeWord* fields.
    val backgroundEnabled = this.backgroundEnabled
    val backgroundColor = this.backgroundColor
    val backgroundPaddingLeft = this.backgroundPaddingLeft
    val backgroundPaddingRight = this.backgroundPaddingRight
    val backgroundPaddingTop = this.backgroundPaddingTop
    val backgroundPaddingBottom = this.backgroundPaddingBottom
    val backgroundRadius = this.backgroundRadius
    val fontName = when (this.fontName) {
        LegacyFontName.Default -> TemplateStyleV2_6_0.FontName.Default
        LegacyFontName.Imported -> TemplateStyleV2_6_0.FontName.Imported
        LegacyFontName.Bangers -> TemplateStyleV2_6_0.FontName.Bangers
        LegacyFontName.Bungee -> TemplateStyleV2_6_0.FontName.Bungee
        LegacyFontName.Chivo -> TemplateStyleV2_6_0.FontName.Chivo
        LegacyFontName.Comfortaa -> TemplateStyleV2_6_0.FontName.Comfortaa
        LegacyFontName.Cormorant -> TemplateStyleV2_6_0.FontName.Cormorant
        LegacyFontName.FredokaOne -> TemplateStyleV2_6_0.FontName.FredokaOne
        LegacyFontName.InterBold -> TemplateStyleV2_6_0.FontName.InterBold
        LegacyFontName.LeagueGothic -> TemplateStyleV2_6_0.FontName.LeagueGothic
        LegacyFontName.LilitaOne -> TemplateStyleV2_6_0.FontName.LilitaOne
        LegacyFontName.Lobster -> TemplateStyleV2_6_0.FontName.Lobster
        LegacyFontName.Pacifico -> TemplateStyleV2_6_0.FontName.Pacifico
        LegacyFontName.PtSansNarrow -> TemplateStyleV2_6_0.FontName.PtSansNarrow
        LegacyFontName.RubikWetPaint -> TemplateStyleV2_6_0.FontName.RubikWetPaint
        LegacyFontName.Rye -> TemplateStyleV2_6_0.FontName.Rye
        LegacyFontName.SecularOne -> TemplateStyleV2_6_0.FontName.SecularOne
        LegacyFontName.Staatliches -> TemplateStyleV2_6_0.FontName.Staatliches
        LegacyFontName.Truculenta -> TemplateStyleV2_6_0.FontName.Truculenta
        LegacyFontName.TiltWarp -> TemplateStyleV2_6_0.FontName.TiltWarp
        LegacyFontName.Montserrat -> TemplateStyleV2_6_0.FontName.Montserrat
        LegacyFontName.Sriracha -> TemplateStyleV2_6_0.FontName.Sriracha
        LegacyFontName.BakbakOne -> TemplateStyleV2_6_0.FontName.BakbakOne
        LegacyFontName.Bayon -> TemplateStyleV2_6_0.FontName.Bayon
        LegacyFontName.Anton -> TemplateStyleV2_6_0.FontName.Anton
        LegacyFontName.TheBoldFont -> TemplateStyleV2_6_0.FontName.TheBoldFont
    }
    // The path is copied whatever fontName holds, so a style whose font is not Imported keeps any
    // path it carried.
    val importedFontPath = this.importedFontPath
    val captionWidth = this.captionWidth
    val captionPositionX = this.captionPositionX
    val captionPositionY = this.captionPositionY
    val captionRotationZ = this.captionRotationZ
    val previewText = this.previewText
    // The transition type and transition region are mapped independently of each other, so every
    // legacy pairing carries over as it was.
    val captionTransitionType = when (this.captionTransitionType) {
        LegacyAnimationType.None -> TemplateStyleV2_6_0.AnimationType.None
        LegacyAnimationType.Fade -> TemplateStyleV2_6_0.AnimationType.Fade
        LegacyAnimationType.Pop -> TemplateStyleV2_6_0.AnimationType.Pop
        LegacyAnimationType.ZoomIn -> TemplateStyleV2_6_0.AnimationType.ZoomIn
        LegacyAnimationType.ZoomOut -> TemplateStyleV2_6_0.AnimationType.ZoomOut
        LegacyAnimationType.SlideLeft -> TemplateStyleV2_6_0.AnimationType.SlideLeft
        LegacyAnimationType.SlideRight -> TemplateStyleV2_6_0.AnimationType.SlideRight
        LegacyAnimationType.SlideUp -> TemplateStyleV2_6_0.AnimationType.SlideUp
        LegacyAnimationType.SlideDown -> TemplateStyleV2_6_0.AnimationType.SlideDown
    }
    val captionTransitionRegion = when (this.captionTransitionRegion) {
        LegacyCaptionTransitionRegion.Page -> TemplateStyleV2_6_0.CaptionTransitionRegion.Page
        LegacyCaptionTransitionRegion.Line -> TemplateStyleV2_6_0.CaptionTransitionRegion.Line
        LegacyCaptionTransitionRegion.Word -> TemplateStyleV2_6_0.CaptionTransitionRegion.Word
    }
    // When the legacy effect flag is off, the region becomes None whatever activeWordRegion holds.
    // For example, activeWordEffectEnabled = false with activeWordRegion = Line gives None, while
    // true with Line gives CurrentLine.
    val activeWordRegion = if (activeWordEffectEnabled) {
        when (this.activeWordRegion) {
            // The legacy Word and Line constants become CurrentWord and CurrentLine, the only
            // renamed values in this mapping.
            LegacyActiveWordRegion.Word -> TemplateStyleV2_6_0.ActiveWordRegion.CurrentWord
            LegacyActiveWordRegion.Line -> TemplateStyleV2_6_0.ActiveWordRegion.CurrentLine
        }
    } else TemplateStyleV2_6_0.ActiveWordRegion.None


    // The legacy style has no word animation, so every migrated style gets
    // ActiveWordAnimation.None. The legacy activeWordEnabled flag becomes foregroundColorEnabled,
    // and the colour, background flag, background colour and radius are copied unchanged.
    val activeText = TemplateStyleV2_6_0.ActiveText(
        animation = TemplateStyleV2_6_0.ActiveWordAnimation.None,
        mode = activeWordRegion,
        foregroundColorEnabled = activeWordEnabled,
        foregroundColor = activeWordColor,
        backgroundEnabled = activeWordBackgroundEnabled,
        backgroundColor = activeWordBackgroundColor,
        backgroundRadius = activeWordBackgroundRadius,
    )

    // The two flags that follow captionTransitionRegion keep their defaults
    return TemplateStyleV2_6_0(
        id = styleId,
        customStyleId = customStyleId,
        lineBreakMode = lineBreakMode,
        maxLinesPerPage = maxLinesPerPage,
        fontSize = fontSize,
        lineSpace = lineSpace,
        capitalization = capitalization,
        alignment = alignment,
        autoFits = autoFits,
        textColor = textColor,
        strokeColor = strokeColor,
        strokeEnabled = strokeEnabled,
        strokeType = strokeType,
        strokeWidth = strokeWidth,
        shadowColor = shadowColor,
        shadowEnabled = shadowEnabled,
        shadowBlur = shadowBlur,
        shadowOffsetX = shadowOffsetX,
        shadowOffsetY = shadowOffsetY,
        backgroundEnabled = backgroundEnabled,
        backgroundColor = backgroundColor,
        backgroundPaddingLeft = backgroundPaddingLeft,
        backgroundPaddingRight = backgroundPaddingRight,
        backgroundPaddingTop = backgroundPaddingTop,
        backgroundPaddingBottom = backgroundPaddingBottom,
        backgroundRadius = backgroundRadius,
        fontName = fontName,
        importedFontPath = importedFontPath,
        captionWidth = captionWidth,
        captionPositionX = captionPositionX,
        captionPositionY = captionPositionY,
        captionRotationZ = captionRotationZ,
        previewText = previewText,
        captionTransitionType = captionTransitionType,
        captionTransitionRegion = captionTransitionRegion,
        activeText = activeText,
    )
}
