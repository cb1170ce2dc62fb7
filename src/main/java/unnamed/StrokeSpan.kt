/*
 * Span that, after CharacterSpan's own updates, sets the text paint's stroke width to strokeWidth
 * with round stroke joins.
 */
package unnamed

import android.graphics.Paint
import android.text.TextPaint

class StrokeSpan(
    @JvmField
    val strokeWidth : Float,
    flags : Int,
) : CharacterSpan(flags) {

    override fun updateDrawState(ds: TextPaint) {
        super.updateDrawState(ds)
        ds.strokeWidth = strokeWidth
        ds.strokeJoin = Paint.Join.ROUND
    }
}
