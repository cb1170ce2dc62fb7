/*
 * Builds a Paint variant by kind from the shared factories: 0 returns the base paint unchanged, 1
 * a stroke paint, and 2 to 4 anti-aliased text paints with differing fill, stroke and bold
 * settings.
 */
package unnamed

import android.graphics.Paint
import android.text.TextPaint

class PaintFactory(
    private val content: TextParagraphPaints,
    private val content1: Int
) : () -> Paint {
    override fun invoke(): Paint {
        return when (content1) {
            0 -> {
                // Uses the same factory as kind 1 but keeps its default style.
                val paint = content.paintFactory() as Paint
                paint
            }

            1 -> {
                val paint = content.paintFactory.invoke() as Paint
                paint.style = Paint.Style.STROKE
                paint
            }

            2 -> {
                val textPaint = content.textPaintFactory.invoke() as TextPaint
                textPaint.isFakeBoldText = false
                textPaint.isAntiAlias = true
                textPaint
            }

            3 -> {
                val textPaint = content.textPaintFactory.invoke() as TextPaint
                textPaint.style = Paint.Style.FILL
                textPaint.isAntiAlias = true
                textPaint
            }

            else -> {
                // The outline text paint uses round joins, so stroked glyph corners are not
                // spiked.
                val textPaint = content.textPaintFactory.invoke() as TextPaint
                textPaint.style = Paint.Style.STROKE
                textPaint.isFakeBoldText = false
                textPaint.strokeJoin = Paint.Join.ROUND
                textPaint.isAntiAlias = true
                textPaint
            }
        }
    }
}
