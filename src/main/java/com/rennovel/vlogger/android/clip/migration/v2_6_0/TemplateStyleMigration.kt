package com.rennovel.vlogger.android.clip.migration.v2_6_0

/**
 * Converts a style saved before 2.6.0 into the 2.6.0 shape. Scalar fields are copied unchanged.
 * Each enum is mapped constant by constant to the same-named constant of the new type, except
 * active-word regions, which are renamed. The separate active-word fields are gathered into one
 * ActiveText.
 */
fun TemplateStyleBeforeV2_6_0.toTemplateStyleV2_6_0(): TemplateStyleV2_6_0 {
    val styleId = this.styleId
    val customStyleId = this.customStyleId
    // These when expressions list every old constant and have no else branch. Adding a constant to
    // an old enum therefore stops compilation here until it gets a mapping, rather than silently
    // choosing a fallback.
    val lineBreakMode = when (this.lineBreakMode) {
        com.rennovel.vlogger.android.clip.migration.v2_6_0.TemplateStyleBeforeV2_6_0.LineBreakMode.PunctuationOrPause -> TemplateStyleV2_6_0.LineBreakMode.PunctuationOrPause
        com.rennovel.vlogger.android.clip.migration.v2_6_0.TemplateStyleBeforeV2_6_0.LineBreakMode.SingleWord -> TemplateStyleV2_6_0.LineBreakMode.SingleWord
    }
    val maxLinesPerPage = this.maxLinesPerPage
    val fontSize = this.fontSize
    val lineSpace = this.lineSpace
    val capitalization = when (this.capitalization) {
        com.rennovel.vlogger.android.clip.migration.v2_6_0.TemplateStyleBeforeV2_6_0.Capitalization.None -> TemplateStyleV2_6_0.Capitalization.None
        com.rennovel.vlogger.android.clip.migration.v2_6_0.TemplateStyleBeforeV2_6_0.Capitalization.UpperCase -> TemplateStyleV2_6_0.Capitalization.UpperCase
        com.rennovel.vlogger.android.clip.migration.v2_6_0.TemplateStyleBeforeV2_6_0.Capitalization.LowerCase -> TemplateStyleV2_6_0.Capitalization.LowerCase
        com.rennovel.vlogger.android.clip.migration.v2_6_0.TemplateStyleBeforeV2_6_0.Capitalization.Capitalized -> TemplateStyleV2_6_0.Capitalization.Capitalized
    }
    val alignment = when (this.alignment) {
        com.rennovel.vlogger.android.clip.migration.v2_6_0.TemplateStyleBeforeV2_6_0.Alignment.Left -> TemplateStyleV2_6_0.Alignment.Left
        com.rennovel.vlogger.android.clip.migration.v2_6_0.TemplateStyleBeforeV2_6_0.Alignment.Center -> TemplateStyleV2_6_0.Alignment.Center
        com.rennovel.vlogger.android.clip.migration.v2_6_0.TemplateStyleBeforeV2_6_0.Alignment.Right -> TemplateStyleV2_6_0.Alignment.Right
        com.rennovel.vlogger.android.clip.migration.v2_6_0.TemplateStyleBeforeV2_6_0.Alignment.Justified -> TemplateStyleV2_6_0.Alignment.Justified
    }
    val autoFits = this.autoFits
    val textColor = this.textColor
    val strokeColor = this.strokeColor
    val strokeEnabled = this.strokeEnabled
    val strokeType = when (this.strokeType) {
        com.rennovel.vlogger.android.clip.migration.v2_6_0.TemplateStyleBeforeV2_6_0.StrokeType.Inside -> TemplateStyleV2_6_0.StrokeType.Inside
        com.rennovel.vlogger.android.clip.migration.v2_6_0.TemplateStyleBeforeV2_6_0.StrokeType.Outside -> TemplateStyleV2_6_0.StrokeType.Outside
    }
    val strokeWidth = this.strokeWidth
    val shadowColor = this.shadowColor
    val shadowEnabled = this.shadowEnabled
    val shadowBlur = this.shadowBlur
    val shadowOffsetX = this.shadowOffsetX
    val shadowOffsetY = this.shadowOffsetY
    val backgroundEnabled = this.backgroundEnabled
    val backgroundColor = this.backgroundColor
    val backgroundPaddingLeft = this.backgroundPaddingLeft
    val backgroundPaddingRight = this.backgroundPaddingRight
    val backgroundPaddingTop = this.backgroundPaddingTop
    val backgroundPaddingBottom = this.backgroundPaddingBottom
    val backgroundRadius = this.backgroundRadius
    // Fonts map one to one, including Imported. importedFontPath is copied unchanged alongside, so
    // an Imported font keeps its path.
    val fontName = when (this.fontName) {
        com.rennovel.vlogger.android.clip.migration.v2_6_0.TemplateStyleBeforeV2_6_0.FontName.Default -> TemplateStyleV2_6_0.FontName.Default
        com.rennovel.vlogger.android.clip.migration.v2_6_0.TemplateStyleBeforeV2_6_0.FontName.Imported -> TemplateStyleV2_6_0.FontName.Imported
        com.rennovel.vlogger.android.clip.migration.v2_6_0.TemplateStyleBeforeV2_6_0.FontName.Bangers -> TemplateStyleV2_6_0.FontName.Bangers
        com.rennovel.vlogger.android.clip.migration.v2_6_0.TemplateStyleBeforeV2_6_0.FontName.Bungee -> TemplateStyleV2_6_0.FontName.Bungee
        com.rennovel.vlogger.android.clip.migration.v2_6_0.TemplateStyleBeforeV2_6_0.FontName.Chivo -> TemplateStyleV2_6_0.FontName.Chivo
        com.rennovel.vlogger.android.clip.migration.v2_6_0.TemplateStyleBeforeV2_6_0.FontName.Comfortaa -> TemplateStyleV2_6_0.FontName.Comfortaa
        com.rennovel.vlogger.android.clip.migration.v2_6_0.TemplateStyleBeforeV2_6_0.FontName.Cormorant -> TemplateStyleV2_6_0.FontName.Cormorant
        com.rennovel.vlogger.android.clip.migration.v2_6_0.TemplateStyleBeforeV2_6_0.FontName.FredokaOne -> TemplateStyleV2_6_0.FontName.FredokaOne
        com.rennovel.vlogger.android.clip.migration.v2_6_0.TemplateStyleBeforeV2_6_0.FontName.InterBold -> TemplateStyleV2_6_0.FontName.InterBold
        com.rennovel.vlogger.android.clip.migration.v2_6_0.TemplateStyleBeforeV2_6_0.FontName.LeagueGothic -> TemplateStyleV2_6_0.FontName.LeagueGothic
        com.rennovel.vlogger.android.clip.migration.v2_6_0.TemplateStyleBeforeV2_6_0.FontName.LilitaOne -> TemplateStyleV2_6_0.FontName.LilitaOne
        com.rennovel.vlogger.android.clip.migration.v2_6_0.TemplateStyleBeforeV2_6_0.FontName.Lobster -> TemplateStyleV2_6_0.FontName.Lobster
        com.rennovel.vlogger.android.clip.migration.v2_6_0.TemplateStyleBeforeV2_6_0.FontName.Pacifico -> TemplateStyleV2_6_0.FontName.Pacifico
        com.rennovel.vlogger.android.clip.migration.v2_6_0.TemplateStyleBeforeV2_6_0.FontName.PtSansNarrow -> TemplateStyleV2_6_0.FontName.PtSansNarrow
        com.rennovel.vlogger.android.clip.migration.v2_6_0.TemplateStyleBeforeV2_6_0.FontName.RubikWetPaint -> TemplateStyleV2_6_0.FontName.RubikWetPaint
        com.rennovel.vlogger.android.clip.migration.v2_6_0.TemplateStyleBeforeV2_6_0.FontName.Rye -> TemplateStyleV2_6_0.FontName.Rye
        com.rennovel.vlogger.android.clip.migration.v2_6_0.TemplateStyleBeforeV2_6_0.FontName.SecularOne -> TemplateStyleV2_6_0.FontName.SecularOne
        com.rennovel.vlogger.android.clip.migration.v2_6_0.TemplateStyleBeforeV2_6_0.FontName.Staatliches -> TemplateStyleV2_6_0.FontName.Staatliches
        com.rennovel.vlogger.android.clip.migration.v2_6_0.TemplateStyleBeforeV2_6_0.FontName.Truculenta -> TemplateStyleV2_6_0.FontName.Truculenta
        com.rennovel.vlogger.android.clip.migration.v2_6_0.TemplateStyleBeforeV2_6_0.FontName.TiltWarp -> TemplateStyleV2_6_0.FontName.TiltWarp
        com.rennovel.vlogger.android.clip.migration.v2_6_0.TemplateStyleBeforeV2_6_0.FontName.Montserrat -> TemplateStyleV2_6_0.FontName.Montserrat
        com.rennovel.vlogger.android.clip.migration.v2_6_0.TemplateStyleBeforeV2_6_0.FontName.Sriracha -> TemplateStyleV2_6_0.FontName.Sriracha
        com.rennovel.vlogger.android.clip.migration.v2_6_0.TemplateStyleBeforeV2_6_0.FontName.BakbakOne -> TemplateStyleV2_6_0.FontName.BakbakOne
        com.rennovel.vlogger.android.clip.migration.v2_6_0.TemplateStyleBeforeV2_6_0.FontName.Bayon -> TemplateStyleV2_6_0.FontName.Bayon
        com.rennovel.vlogger.android.clip.migration.v2_6_0.TemplateStyleBeforeV2_6_0.FontName.Anton -> TemplateStyleV2_6_0.FontName.Anton
        com.rennovel.vlogger.android.clip.migration.v2_6_0.TemplateStyleBeforeV2_6_0.FontName.TheBoldFont -> TemplateStyleV2_6_0.FontName.TheBoldFont
    }
    val importedFontPath = this.importedFontPath
    val captionWidth = this.captionWidth
    val captionPositionX = this.captionPositionX
    val captionPositionY = this.captionPositionY
    val captionRotationZ = this.captionRotationZ
    val previewText = this.previewText
    // Old AnimationType and CaptionTransitionRegion constants keep their names in the new types,
    // so existing transitions look the same after migration.
    val captionTransitionType = when (this.captionTransitionType) {
        com.rennovel.vlogger.android.clip.migration.v2_6_0.TemplateStyleBeforeV2_6_0.AnimationType.None -> TemplateStyleV2_6_0.AnimationType.None
        com.rennovel.vlogger.android.clip.migration.v2_6_0.TemplateStyleBeforeV2_6_0.AnimationType.Fade -> TemplateStyleV2_6_0.AnimationType.Fade
        com.rennovel.vlogger.android.clip.migration.v2_6_0.TemplateStyleBeforeV2_6_0.AnimationType.Pop -> TemplateStyleV2_6_0.AnimationType.Pop
        com.rennovel.vlogger.android.clip.migration.v2_6_0.TemplateStyleBeforeV2_6_0.AnimationType.ZoomIn -> TemplateStyleV2_6_0.AnimationType.ZoomIn
        com.rennovel.vlogger.android.clip.migration.v2_6_0.TemplateStyleBeforeV2_6_0.AnimationType.ZoomOut -> TemplateStyleV2_6_0.AnimationType.ZoomOut
        com.rennovel.vlogger.android.clip.migration.v2_6_0.TemplateStyleBeforeV2_6_0.AnimationType.SlideLeft -> TemplateStyleV2_6_0.AnimationType.SlideLeft
        com.rennovel.vlogger.android.clip.migration.v2_6_0.TemplateStyleBeforeV2_6_0.AnimationType.SlideRight -> TemplateStyleV2_6_0.AnimationType.SlideRight
        com.rennovel.vlogger.android.clip.migration.v2_6_0.TemplateStyleBeforeV2_6_0.AnimationType.SlideUp -> TemplateStyleV2_6_0.AnimationType.SlideUp
        com.rennovel.vlogger.android.clip.migration.v2_6_0.TemplateStyleBeforeV2_6_0.AnimationType.SlideDown -> TemplateStyleV2_6_0.AnimationType.SlideDown
    }
    val captionTransitionRegion = when (this.captionTransitionRegion) {
        com.rennovel.vlogger.android.clip.migration.v2_6_0.TemplateStyleBeforeV2_6_0.CaptionTransitionRegion.Page -> TemplateStyleV2_6_0.CaptionTransitionRegion.Page
        com.rennovel.vlogger.android.clip.migration.v2_6_0.TemplateStyleBeforeV2_6_0.CaptionTransitionRegion.Line -> TemplateStyleV2_6_0.CaptionTransitionRegion.Line
        com.rennovel.vlogger.android.clip.migration.v2_6_0.TemplateStyleBeforeV2_6_0.CaptionTransitionRegion.Word -> TemplateStyleV2_6_0.CaptionTransitionRegion.Word
    }
    // Only activeWordEffectEnabled decides whether a region survives. When it is false, the stored
    // activeWordRegion is dropped and the new style gets None, so a disabled effect cannot
    // reappear after migration.
    val activeWordRegion = if (activeWordEffectEnabled) {
        when (this.activeWordRegion) {
            // Old Word and Line become CurrentWord and CurrentLine. The old region type is matched
            // without a None case, so None can only come from the disabled branch above.
            com.rennovel.vlogger.android.clip.migration.v2_6_0.TemplateStyleBeforeV2_6_0.ActiveWordRegion.Word -> TemplateStyleV2_6_0.ActiveWordRegion.CurrentWord
            com.rennovel.vlogger.android.clip.migration.v2_6_0.TemplateStyleBeforeV2_6_0.ActiveWordRegion.Line -> TemplateStyleV2_6_0.ActiveWordRegion.CurrentLine
        }
    } else TemplateStyleV2_6_0.ActiveWordRegion.None


    // No animation is read from the old style, so every migrated style starts with
    // ActiveWordAnimation.None. foregroundColorEnabled comes from activeWordEnabled, a flag
    // separate from activeWordEffectEnabled, so a style can keep its colour setting while its mode
    // is None. The background flag, colour and radius carry over as they were.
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
        styleId = styleId,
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
