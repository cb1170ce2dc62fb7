/*
 * Converts between the saved TemplateStyle and the editor's CaptionTemplate in both directions.
 * toRenderStyle reads the style into a CaptionTemplate, and toTemplateStyle writes one back.
 * Colours pass through one ColorAdapter as its string form. Stroke layer widths are saved as
 * ratios of strokeWidth. Fields that only the editor has (scale, opacity, times, caption text,
 * underline, italic, enabled) get fixed values on the way in and are dropped on the way out.
 */
package unnamed

import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.toArgb
import androidx.compose.ui.unit.DpOffset
import androidx.compose.ui.unit.dp
import com.rennovel.foundation.util.moshi.ColorAdapter
import com.rennovel.vlogger.android.clip.entity.project.ActiveText
import com.rennovel.vlogger.android.clip.entity.project.ActiveWordAnimation
import com.rennovel.vlogger.android.clip.entity.project.ActiveWordRegion
import com.rennovel.vlogger.android.clip.entity.project.Alignment
import com.rennovel.vlogger.android.clip.entity.project.Capitalization
import com.rennovel.vlogger.android.clip.entity.project.CaptionTransitionRegion
import com.rennovel.vlogger.android.clip.entity.project.LineBreakMode
import com.rennovel.vlogger.android.clip.entity.project.RawHighlightStyle
import com.rennovel.vlogger.android.clip.entity.project.Template
import com.rennovel.vlogger.android.clip.entity.project.TemplateStyle
import kotlin.math.roundToInt

/**
 * Turns a saved caption template (template.json, the custom and artistic template files) into the
 * style the editor shows and draws, and back. captionWidth is the caption's width as a fraction of
 * the frame (fontScalePercent in percent); lineSpace is the spacing added to single spacing. The
 * enums converted by position list the same values in the same order.
 */
@OptIn(ExperimentalUnsignedTypes::class)
object StyleConverters {
    /**
     * Used in both directions: color reads a saved colour string through it and hex writes one.
     */
    private val colors = ColorAdapter()

    private fun color(hex: String) = Color(colors.fromJson(hex))

    /**
     * Internal rather than private because the top-level toTemplateStyle below takes it as a
     * function reference.
     */
    internal fun hex(color: Color) = colors.toJson(color.toArgb())

    /**
     * Only the Template's style is read; the result's id is the style's own id, not the
     * Template's.
     */
    fun templateToRenderStyle(template: Template): CaptionTemplate = toRenderStyle(template.templateStyle)

    /**
     * Values the style lacks get fixed ones: scale and opacity 1, start and end time 0, no caption
     * or display text, not underlined or italic, and enabled. fontSize is rounded to an Int (17.5
     * gives 18). captionWidth 0.5 gives fontScalePercent 50. lineSpace 0.2 gives a multiplier of
     * 1.2. An empty importedFontPath becomes null.
     */
    fun toRenderStyle(style: TemplateStyle): CaptionTemplate {
        val active = style.activeText
        // Kept for the three stroke layers: each layer's width is round(strokeWidth × its ratio),
        // so strokeWidth 10 with ratios 1, 0.6 and 0.25 gives layers 10, 6 and 3 (2.5 rounds up).
        val width = style.strokeWidth
        return CaptionTemplate(
            positionX = style.captionPositionX, scale = 1F, positionY = style.captionPositionY,
            rotation = style.captionRotationZ, opacity = 1F, cornerRadius = style.backgroundRadius,
            fontSize = style.fontSize.roundToInt(), strokeWidth = width, maxLines = style.maxLinesPerPage,
            startTime = 0L, endTime = 0L,
            padding = BackgroundPadding(style.backgroundPaddingLeft, style.backgroundPaddingTop, style.backgroundPaddingRight, style.backgroundPaddingBottom),
            captionTransitionType = style.captionTransitionType, fontName = style.fontName, strokeType = style.strokeType,
            activeEffect = ActiveEffect(
                region = when (active.mode) {
                    // Regions are mapped by name, not by ordinal, so these two enums may order
                    // them differently. Because this when is exhaustive, a new ActiveWordRegion
                    // value stops it compiling until it is mapped here.
                    ActiveWordRegion.CurrentWord -> ActiveRegion.Word
                    ActiveWordRegion.CurrentLine -> ActiveRegion.Line
                    ActiveWordRegion.CurrentAndPassedWord -> ActiveRegion.PassedWord
                    ActiveWordRegion.None -> ActiveRegion.None
                },
                animation = ActiveAnimation.entries[active.animation.ordinal],
                textColorEnabled = active.foregroundColorEnabled, textColor = color(active.foregroundColor),
                backgroundColorEnabled = active.backgroundEnabled, backgroundColor = color(active.backgroundColor),
                backgroundRadius = active.backgroundRadius, strokeThickness = active.strokeWidth,
                strokeColor = color(active.strokeColor), strokeColorEnabled = active.strokeEnabled, strokeType = active.strokeType,
            ),
            // The style has no justified alignment: justified text starts at the left.
            alignment = if (style.alignment == Alignment.Justified) TextAlignment.Left else TextAlignment.entries[style.alignment.ordinal],
            captionCapitalization = CaptionCapitalization.entries[style.capitalization.ordinal],
            captionTransitionScope = AnimationScope.entries[style.captionTransitionRegion.ordinal],
            captionWrapStrategy = CaptionWrapStrategy.entries[style.lineBreakMode.ordinal],
            dynamicEffect = DynamicEffect(style.dynamicScalingEnabled, style.dynamicRotationEnabled),
            fontShadow = FontShadow(style.shadowEnabled, color(style.shadowColor), style.shadowBlur, DpOffset(style.shadowOffsetX.dp, style.shadowOffsetY.dp)),
            highlightStyle = HighlightStyle(color(style.highlightStyle.wordColor), style.highlightStyle.wordColorEnabled, style.highlightStyle.superSizeEnabled),
            strokeEffect = StrokeEffect(
                style.strokeEnabled, style.strokeLayer,
                StrokeEffect.Layer((width * style.strokeFirstWidthRatio).roundToInt(), color(style.strokeColor)),
                StrokeEffect.Layer((width * style.strokeSecondWidthRatio).roundToInt(), color(style.strokeSecondColor)),
                StrokeEffect.Layer((width * style.strokeThirdWidthRatio).roundToInt(), color(style.strokeThirdColor)),
            ),
            captionText = null, displayText = null, previewText = style.previewText,
            previewHighlightedPhraseIndexes = style.previewHighlightedPhraseIndexes,
            isUnderlined = false, isItalic = false, isEnabled = true,
            fontColor = color(style.textColor), importedFontPath = style.importedFontPath.ifEmpty { null },
            fontScalePercent = (style.captionWidth * 100).roundToInt(), isAutoSize = style.autoFits,
            lineSpacingMultiplier = 1F + style.lineSpace,
            backgroundEnabled = style.backgroundEnabled, backgroundColor = color(style.backgroundColor),
            id = style.id,
        )
    }
}

/** The template a style is saved as: the style, under the id of the template it was made from. */
fun CaptionTemplate.toTemplate(): Template = Template(id, toTemplateStyle())

/**
 * Reverses toRenderStyle: fontScalePercent 86 is saved as captionWidth 0.86, and multiplier 1.2 as
 * lineSpace 0.2. A null importedFontPath is saved as empty, and customStyleId is always null. A
 * justified style that was read in as left is saved as left.
 */
fun CaptionTemplate.toTemplateStyle(): TemplateStyle {
    // Every colour field below is written as the adapter's string through this reference.
    val hex = StyleConverters::hex
    val stroke = strokeEffect
    // Layer widths are saved as ratios of this, so layers 10, 6 and 3 at strokeWidth 10 become
    // 1.0, 0.6 and 0.3. A strokeWidth of zero or less divides by 1 instead, which avoids a
    // division by zero and leaves each ratio equal to the layer width itself.
    val width = strokeWidth.toDouble().takeIf { it > 0.0 } ?: 1.0
    val active = activeEffect
    // strokeColor takes the first layer's colour; the second and third layers' colours go to their
    // own fields at the end.
    return TemplateStyle(
        id = id, customStyleId = null, lineBreakMode = LineBreakMode.entries[captionWrapStrategy.ordinal],
        maxLinesPerPage = maxLines, fontSize = fontSize.toFloat(), lineSpace = lineSpacingMultiplier - 1F,
        capitalization = Capitalization.entries[captionCapitalization.ordinal], alignment = Alignment.entries[alignment.ordinal],
        autoFits = isAutoSize, textColor = hex(fontColor), strokeColor = hex(stroke.first.color), strokeEnabled = stroke.enabled,
        strokeType = strokeType, strokeWidth = strokeWidth, shadowColor = hex(fontShadow.color), shadowEnabled = fontShadow.enabled,
        shadowBlur = fontShadow.blurRadius, shadowOffsetX = fontShadow.offset.x.value, shadowOffsetY = fontShadow.offset.y.value,
        backgroundEnabled = backgroundEnabled, backgroundColor = hex(backgroundColor),
        backgroundPaddingLeft = padding.start, backgroundPaddingRight = padding.end,
        backgroundPaddingTop = padding.top, backgroundPaddingBottom = padding.bottom, backgroundRadius = cornerRadius,
        fontName = fontName, importedFontPath = importedFontPath.orEmpty(), captionWidth = fontScalePercent / 100F,
        captionPositionX = positionX, captionPositionY = positionY, captionRotationZ = rotation, previewText = previewText,
        captionTransitionType = captionTransitionType, captionTransitionRegion = CaptionTransitionRegion.entries[captionTransitionScope.ordinal],
        dynamicScalingEnabled = dynamicEffect.scale, dynamicRotationEnabled = dynamicEffect.rotate,
        activeText = ActiveText(
            animation = ActiveWordAnimation.entries[active.animation.ordinal],
            mode = when (active.region) {
                // The inverse of the by-name region mapping in toRenderStyle, exhaustive in the
                // same way.
                ActiveRegion.Word -> ActiveWordRegion.CurrentWord
                ActiveRegion.Line -> ActiveWordRegion.CurrentLine
                ActiveRegion.PassedWord -> ActiveWordRegion.CurrentAndPassedWord
                ActiveRegion.None -> ActiveWordRegion.None
            },
            foregroundColorEnabled = active.textColorEnabled, foregroundColor = hex(active.textColor),
            backgroundEnabled = active.backgroundColorEnabled, backgroundColor = hex(active.backgroundColor),
            backgroundRadius = active.backgroundRadius, strokeColor = hex(active.strokeColor),
            strokeEnabled = active.strokeColorEnabled, strokeType = active.strokeType, strokeWidth = active.strokeThickness,
        ),
        previewHighlightedPhraseIndexes = previewHighlightedPhraseIndexes,
        highlightStyle = RawHighlightStyle(hex(highlightStyle.color), highlightStyle.colorEnabled, highlightStyle.sizeEnabled),
        strokeFirstWidthRatio = stroke.first.width / width, strokeSecondWidthRatio = stroke.second.width / width,
        strokeThirdWidthRatio = stroke.third.width / width, strokeLayer = stroke.layerLevel,
        strokeSecondColor = hex(stroke.second.color), strokeThirdColor = hex(stroke.third.color),
    )
}
