/*
 * Renders one styled caption onto an Android Canvas. The constructor turns a CaptionTemplate into
 * a mutable TextParagraphStyle and multiplies its size values by scale. It then configures the
 * paint factory and the layout helper from that style. Callers set text with setText and run
 * measureSize, which fills contentSize and the padded viewSize. drawTransformed then moves,
 * rotates and scales the canvas around the caption's center, and drawCaption paints the background
 * and the text layers. Measurement writes the style, both sizes and the helper's maxWidth, and
 * drawing reads them, so measuring must follow each text change and come before drawing.
 */
package unnamed

import android.graphics.Canvas
import android.graphics.Color
import android.graphics.RectF
import android.graphics.Typeface
import android.os.Build
import android.text.Layout
import android.text.SpannableStringBuilder
import android.text.TextPaint
import android.util.Size
import androidx.compose.ui.graphics.toArgb
import com.rennovel.vlogger.android.clip.entity.project.FontName
import com.rennovel.vlogger.android.clip.entity.project.Transform
import kotlin.math.ceil
import androidx.compose.ui.unit.LayoutDirection

/**
 * The template is read only while style is built; scale is applied once to every size value in the
 * first init block.
 */
open class TextParagraph(
    styleTemplate: CaptionTemplate,
    val scale: Float,
) {
    /**
     * The style is built once and then changed in place by both init blocks. widthPercent is the
     * template percent divided by 100, so 80 gives 0.8.
     */
    private val style = TextParagraphStyle(
        widthPercent = styleTemplate.fontScalePercent / 100F,
        captionWrapStrategy = styleTemplate.captionWrapStrategy,
        captionCapitalization = styleTemplate.captionCapitalization,
        maxLines = styleTemplate.maxLines,
        autoFit = styleTemplate.isAutoSize,
        lineSpace = styleTemplate.lineSpacingMultiplier,
        fontSize = styleTemplate.fontSize.toFloat(),
        fontColor = styleTemplate.fontColor.toArgb(),
        typeface = run {
            // Each font branch falls back to the default font resource. An Imported name with a
            // null path does not match the second branch, so it is looked up in the built-in list
            // like any other name.
            val fontName = styleTemplate.fontName
            val importedFontPath = styleTemplate.importedFontPath
            when {
                fontName == FontName.Default ->
                    AppGlobals.getAppContext().resources.getFont(FontImporter.defaultFontResource)
                fontName == FontName.Imported && importedFontPath != null -> {
                    Typeface.Builder(importedFontPath).build()
                        ?: AppGlobals.getAppContext().resources.getFont(FontImporter.defaultFontResource)
                }
                else -> {
                    val builtIn = FontImporter.builtInFonts.firstOrNull { it.fontName == fontName }
                    if (builtIn != null) AppGlobals.getAppContext().resources.getFont(builtIn.fontResId)
                        ?: AppGlobals.getAppContext().resources.getFont(FontImporter.defaultFontResource)
                    else AppGlobals.getAppContext().resources.getFont(FontImporter.defaultFontResource)
                }
            }
        },
        alignment = when (styleTemplate.alignment) {
            // ALIGN_NORMAL and ALIGN_OPPOSITE follow paragraph direction, so in right-to-left text
            // Left and Right land on the opposite sides.
            TextAlignment.Left -> android.text.Layout.Alignment.ALIGN_NORMAL
            TextAlignment.Center -> android.text.Layout.Alignment.ALIGN_CENTER
            TextAlignment.Right -> android.text.Layout.Alignment.ALIGN_OPPOSITE
        },
        shadowColor = styleTemplate.fontShadow.color.toArgb(),
        shadowBlurRadius = styleTemplate.fontShadow.blurRadius,
        shadowDx = styleTemplate.fontShadow.offset.x.value,
        shadowDy = styleTemplate.fontShadow.offset.y.value,
        shadowEnable = styleTemplate.fontShadow.enabled,
        wordBackgroundColor = styleTemplate.activeEffect.backgroundColor.toArgb(),
        wordBackgroundRadius = styleTemplate.activeEffect.backgroundRadius,
        wordBackgroundEnable = styleTemplate.activeEffect.backgroundColorEnabled,
        wordStroke = WordStroke(styleTemplate.activeEffect.strokeThickness, styleTemplate.activeEffect.strokeColor.toArgb()),
        wordStrokeEnable = styleTemplate.activeEffect.strokeColorEnabled,
        activeWordColor = styleTemplate.activeEffect.textColor.toArgb(),
        activeWordColorEnabled = styleTemplate.activeEffect.textColorEnabled,
        wordHighlightColor = styleTemplate.highlightStyle.color.toArgb(),
        wordHighlightColorEnable = styleTemplate.highlightStyle.colorEnabled,
        wordHighlightSizeEnable = styleTemplate.highlightStyle.sizeEnabled,
        strokeType = styleTemplate.strokeType,
        firstStroke = WordStroke(styleTemplate.strokeEffect.first.width.toFloat(), styleTemplate.strokeEffect.first.color.toArgb()),
        secondStroke = WordStroke(styleTemplate.strokeEffect.second.width.toFloat(), styleTemplate.strokeEffect.second.color.toArgb()),
        thirdStroke = WordStroke(styleTemplate.strokeEffect.third.width.toFloat(), styleTemplate.strokeEffect.third.color.toArgb()),
        strokeLayerLevel = styleTemplate.strokeEffect.layerLevel,
        strokeEnable = styleTemplate.strokeEffect.enabled,
        backgroundColor = styleTemplate.backgroundColor.toArgb(),
        backgroundEnable = styleTemplate.backgroundEnabled,
        backgroundRadius = styleTemplate.cornerRadius,
        paddingLeft = styleTemplate.padding.leftPadding(LayoutDirection.Ltr),
        paddingTop = styleTemplate.padding.topPadding(),
        paddingRight = styleTemplate.padding.rightPadding(LayoutDirection.Ltr),
        paddingBottom = styleTemplate.padding.bottomPadding(),
        animationType = styleTemplate.captionTransitionType,
        animationScope = styleTemplate.captionTransitionScope,
        activeWordEffectEnable = styleTemplate.activeEffect.hasRegion,
        activeRegion = styleTemplate.activeEffect.region,
        activeAnimation = styleTemplate.activeEffect.animation,
        dynamicEffect = styleTemplate.dynamicEffect,
    )

    val paintFactory = TextParagraphPaints()
    val textLayoutHelper = TextLayoutHelper()
    /**
     * Holds the current rich text; setText replaces it, and measureContent and the draw methods
     * read it.
     */
    val textHolder = CaptionTextHolder()

    /**
     * viewSize is written by padSize and contentSize by measureContent. Both stay 0×0 until
     * measureSize runs, and the draw methods position everything from them.
     */
    var viewSize = Size(0, 0)
    var contentSize = Size(0, 0)

    /**
     * Init blocks run in declaration order, so this scaling finishes before the next block sets
     * the paint's text size and measures a space.
     */
    init {
        // Scale all size-dependent style values to the render scale
        with(style) {
            // Example: a template size of 20 with scale 1.5 becomes 30.
            fontSize *= scale
            shadowBlurRadius *= scale
            shadowDx *= scale
            shadowDy *= scale
            wordBackgroundRadius *= scale
            // Stroke widths are changed inside the WordStroke objects held by style.
            firstStroke.width *= scale
            secondStroke.width *= scale
            thirdStroke.width *= scale
            backgroundRadius *= scale
            // Padding comes from the template resolved for left-to-right layout; after scaling,
            // padSize adds it in render pixels.
            paddingLeft *= scale
            paddingTop *= scale
            paddingRight *= scale
            paddingBottom *= scale
            wordStroke.width *= scale
        }
    }

    init {
        paintFactory.typeface = style.typeface
        paintFactory.textSize = style.fontSize

        val editedPaint = paintFactory.createMeasurePaint()
        // Half the width of a space becomes the horizontal padding for word backgrounds; if a
        // space measures 8 px at the scaled size, the padding is 4 px.
        style.wordBackgroundPaddingHorizontal = editedPaint.measureText(" ") / 2

        with(textLayoutHelper) {
            alignment = style.alignment
            lineSpacingMultiplier = style.lineSpace
            // Justification is only set on Android Q and later; on older versions the helper keeps
            // its own setting.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                justificationMode = if (style.justifyEnable) Layout.JUSTIFICATION_MODE_INTER_WORD else Layout.JUSTIFICATION_MODE_NONE
            }
        }
    }

    companion object {
        /**
         * Takes the larger of two measurements for width and for height. One uses a base paint
         * carrying the shadow offset and color, and the other uses the plain measure paint. It
         * stores the result in contentSize as well as returning it.
         */
        fun measureContent(renderer: TextParagraph): Size {
            val paint = renderer.paintFactory.createBasePaint(0F, Color.BLACK)
            paint.setShadowLayer(0F, renderer.getStyle().shadowDx, renderer.getStyle().shadowDy, renderer.getStyle().shadowColor)

            val richText = renderer.textHolder.richText

            val maxLineWidth = with(renderer.textLayoutHelper) {
                // Int.MAX_VALUE is the width limit, so lines are measured without a wrap
                // constraint.
                val allLinesMaxWidth = measureMaxLineWidth(richText.text, paint, Int.MAX_VALUE)
                val longestWordMaxWidth = measureMaxLineWidth(richText.text, renderer.paintFactory.createMeasurePaint(), Int.MAX_VALUE)
                allLinesMaxWidth.coerceAtLeast(longestWordMaxWidth)
            }

            val maxHeight = with(renderer.textLayoutHelper) {
                // The helper's maxWidth is set to Int.MAX_VALUE before each layout, so both
                // heights are for unwrapped text; drawTransformed later resets it to the content
                // width.
                maxWidth = Int.MAX_VALUE
                val allLinesMaxHeight = createLayout(richText.text, paint, null).height
                val measurePaint = renderer.paintFactory.createMeasurePaint()
                maxWidth = Int.MAX_VALUE
                val longestWordMaxHeight = createLayout(richText.text, measurePaint, null).height
                allLinesMaxHeight.coerceAtLeast(longestWordMaxHeight)
            }

            // Width is rounded up, so 120.3 becomes 121; height is already an Int from the layout.
            renderer.contentSize = Size(ceil(maxLineWidth).toInt(), maxHeight)

            return renderer.contentSize
        }
    }

    /**
     * Open hook that returns the transform unchanged; drawTransformed calls it before touching the
     * canvas, so overrides receive the raw transform.
     */
    open fun applyTransform(transform: Transform): Transform {
        return transform
    }

    /**
     * Adds scaled padding to each dimension and truncates to Int. Content 100×40 with padding 8 on
     * every side gives 116×56, and padding of 7.5 on each side gives 115 for a width of 100.
     * viewSize is stored as a side effect.
     */
    fun padSize(size: Size): Size {
        val style = getStyle()
        val width = size.width + style.paddingLeft + style.paddingRight
        val height = size.height + style.paddingTop + style.paddingBottom
        viewSize = Size(width.toInt(), height.toInt())
        return viewSize
    }

    /**
     * Run this after setText and before drawing, because it fills contentSize and then viewSize
     * for getBackgroundRect and drawTransformed.
     */
    fun measureSize(): Size {
        return padSize(measureContent(this))
    }

    /**
     * Returns the padded box in coordinates whose origin is the content's top-left corner. With
     * view 116×56 and content 100×40 the shift is 8,8, which gives left -8, top -8, right 108,
     * bottom 48.
     */
    fun getBackgroundRect(): RectF {
        val shiftX = (viewSize.width - contentSize.width) / 2F
        val shiftY = (viewSize.height - contentSize.height) / 2F

        val left = -(shiftX)
        val top = -(shiftY)
        val right = viewSize.width - shiftX
        val bottom = viewSize.height - shiftY
        return RectF(left, top, right, bottom)
    }

    fun getStyle(): TextParagraphStyle {
        return style
    }

    /**
     * Translation is a fraction of the canvas size. At 0.5,0.5 on a 1080×1920 canvas with a 116×56
     * view, the first translate puts the view's top-left at 482,932. viewWidth / 2 is integer
     * division, so an odd size drops half a pixel. The canvas is not saved or restored here, so
     * callers that draw afterward must wrap this call themselves.
     */
    fun drawTransformed(canvas: Canvas, transform: Transform) {
        // Wrapping at the measured content width makes the drawn layouts break lines as they did
        // in measurement, where maxWidth was left at Int.MAX_VALUE.
        textLayoutHelper.maxWidth = contentSize.width

        val transformS = applyTransform(transform)

        val viewWidth = viewSize.width
        val viewHeight = viewSize.height

        // Сдвигаем начало координат к позиции подписи
        canvas.translate(
            transformS.translation.x * canvas.width - viewWidth / 2,
            transformS.translation.y * canvas.height - viewHeight / 2
        )

        // The pivot uses float halves, so rotation and scaling are centered exactly on the padded
        // view box.
        val pivotX = viewWidth / 2F
        val pivotY = viewHeight / 2F

        // Применяем вращение вокруг центра
        canvas.rotate(transformS.rotation.angle, pivotX, pivotY)

        // Применяем масштабирование вокруг центра
        val scale = transformS.scale
        canvas.scale(scale.x * 1F, scale.y * 1F, pivotX, pivotY)

        // Смещаемся к области текста внутри отступов
        canvas.translate(
            (viewSize.width - contentSize.width) / 2F,
            (viewSize.height - contentSize.height) / 2F
        )

        // After the last translate the origin is the content's top-left corner, which matches the
        // coordinates getBackgroundRect assumes.
        drawCaption(canvas)
    }

    /**
     * Draws nothing when the background is disabled or the text is empty, so an empty caption
     * shows no bare box. The shared background paint is recolored on each call.
     */
    fun drawBackground(canvas: Canvas, backgroundRect: RectF) {
        if (style.backgroundEnable && textHolder.richText.text.isNotEmpty()) {
            val rounding = getStyle().backgroundRadius

            canvas.drawRoundRect(backgroundRect, rounding, rounding, paintFactory.backgroundPaintLazy.value.apply {
                color = this@TextParagraph.style.backgroundColor
            })
        }
    }

    /**
     * Open so subclasses can replace it. The base version paints the background before the text,
     * so the text sits on top.
     */
    open fun drawCaption(canvas: Canvas) {
        val backgroundRect = getBackgroundRect()
        drawBackground(canvas, backgroundRect)

        val richText = textHolder.richText

        drawText(
            canvas = canvas,
            text = richText.text,
            onlySizeText = richText.onlySizeText,
            strokeText = richText.strokeText
        )
    }

    /**
     * Paints back to front: shadow, then stroke layers from third to first, then the fill text, so
     * each layer covers the ones before it. A non-null alpha is applied to every paint color
     * through withAlpha and to the CharacterSpan alphas of spannable text. maxWidth is the wrap
     * width for every layout.
     */
    fun drawText(
        canvas: Canvas,
        text: CharSequence,
        onlySizeText: CharSequence,
        strokeText: CharSequence,
        alpha: Float? = null,
        maxWidth: Int? = null,
        withStroke: Boolean = style.hasStrokeLayer
    ) {

        if (style.shadowEnable) {
            val shadowColor: Int = withAlpha(style.shadowColor, alpha)
            val shadowPaint: TextPaint = paintFactory.createBasePaint(style.shadowBlurRadius, shadowColor)

            // The shadow draws onlySizeText with a blurred base paint at the shadow offset. The
            // translate is undone right after, so the later layers stay at the original origin.
            canvas.translate(style.shadowDx, style.shadowDy)
            drawTextLayout(
                canvas = canvas,
                textLayout = textLayoutHelper.createLayout(
                    text = onlySizeText,
                    textPaint = shadowPaint,
                    wrapWidth = maxWidth,
                )
            )
            canvas.translate(-style.shadowDx, -style.shadowDy)
        }

        if (withStroke) {
            // Span alphas are written in place on strokeText, so they stay on that text object for
            // later draws until set again.
            if (alpha != null && strokeText is SpannableStringBuilder) {
                strokeText.getSpans(0, strokeText.length, CharacterSpan::class.java).forEach {
                    it.alpha = alpha
                }
            }

            // Самый дальний
            if (style.thirdStroke.width > 0) {
                // A layer whose width is 0 or less is skipped. Each drawn layer builds its own
                // layout of strokeText with its own stroke paint.
                val strokeColor: Int = withAlpha(style.thirdStroke.color, alpha)
                val strokePaint: TextPaint = paintFactory.createStrokePaint(style.thirdStroke.width, strokeColor)
                drawTextLayout(
                    canvas = canvas,
                    textLayout = textLayoutHelper.createLayout(
                        strokeText,
                        strokePaint,
                        wrapWidth = maxWidth
                    )
                )
            }

            // Средний
            if (style.secondStroke.width > 0) {
                val strokeColor: Int = withAlpha(style.secondStroke.color, alpha)
                val strokePaint: TextPaint = paintFactory.createStrokePaint(style.secondStroke.width, strokeColor)
                drawTextLayout(
                    canvas = canvas,
                    textLayout = textLayoutHelper.createLayout(
                        strokeText,
                        strokePaint,
                        wrapWidth = maxWidth,
                    )
                )
            }

            // Самый близкий
            if (style.firstStroke.width > 0) {
                val strokeColor: Int = withAlpha(style.firstStroke.color, alpha)
                val strokePaint: TextPaint = paintFactory.createStrokePaint(style.firstStroke.width, strokeColor)
                drawTextLayout(
                    canvas = canvas,
                    textLayout = textLayoutHelper.createLayout(
                        strokeText,
                        strokePaint,
                        wrapWidth = maxWidth,
                    )
                )
            }
        }

        // As with the stroke text, span alphas are changed in place on the fill text object.
        if (alpha != null && text is SpannableStringBuilder) {
            text.getSpans(0, text.length, CharacterSpan::class.java).forEach {
                it.alpha = alpha
            }
        }

        // The fill color goes through withAlpha with the same alpha as the shadow and stroke
        // colors.
        val fontColor = withAlpha(style.fontColor, alpha)

        // The shared text paint gets color, typeface and size set on every call, so it uses the
        // paint factory's current values.
        val textPaint = paintFactory.textPaintLazy.value.apply {
            color = fontColor
            typeface = paintFactory.typeface
            textSize = paintFactory.textSize
        }

        drawTextLayout(
            canvas = canvas,
            textLayout = textLayoutHelper.createLayout(
                text,
                textPaint,
                wrapWidth = maxWidth,
            )
        )
    }

    /**
     * Capitalization is applied once, and the result fills all four text slots, so the shadow,
     * stroke and fill layers draw the same string. Sizes are not recomputed here, so call
     * measureSize afterward.
     */
    fun setText(text: String) {
        val newText = text.applyCapitalization(getStyle().captionCapitalization)

        textHolder.richText = RichTextBase(
            text = newText,
            onlySizeText = newText,
            strokeText = newText,
            fullText = newText,
        )
    }
}
