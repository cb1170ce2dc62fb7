package unnamed

import android.graphics.BlurMaskFilter
import android.graphics.Paint
import android.graphics.Typeface
import android.text.TextPaint

/**
 * Makes the paints a caption is drawn with, all in the current [typeface] and [textSize]; the
 * background and fill paints are made once and shared.
 */
class TextParagraphPaints {
    var typeface: Typeface = Typeface.DEFAULT
    var textSize = 0F

    val paintFactory: () -> Paint = { Paint(Paint.ANTI_ALIAS_FLAG) }
    val textPaintFactory: () -> TextPaint = { TextPaint(Paint.ANTI_ALIAS_FLAG) }

    val backgroundPaintLazy: Lazy<Paint> = lazy(PaintFactory(this, 0))
    val textPaintLazy: Lazy<TextPaint> = lazy { PaintFactory(this, 3).invoke() as TextPaint }

    private fun textPaint(mode: Int): TextPaint = (PaintFactory(this, mode).invoke() as TextPaint).also {
        it.typeface = typeface
        it.textSize = textSize
    }

    /** A filled text paint for measuring. */
    fun createMeasurePaint(): TextPaint = textPaint(2)

    /** A filled text paint in [color], blurred by [blurRadius] when it is above 0 (for shadows). */
    fun createBasePaint(blurRadius: Float, color: Int): TextPaint = textPaint(3).also {
        it.color = color
        if (blurRadius > 0F) it.maskFilter = BlurMaskFilter(blurRadius, BlurMaskFilter.Blur.NORMAL)
    }

    /** An outline text paint, [width] wide, in [color]. */
    fun createStrokePaint(width: Float, color: Int): TextPaint = textPaint(4).also {
        it.strokeWidth = width
        it.color = color
    }
}
