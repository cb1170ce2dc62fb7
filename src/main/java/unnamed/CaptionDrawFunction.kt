/*
 * Adapts caption drawing to a java.util.function.Function over Canvas, so each apply call draws
 * the paragraph with the fixed caption transform.
 */
package unnamed

import android.graphics.Canvas
import com.rennovel.vlogger.android.clip.entity.project.Transform
import java.util.function.Function

class CaptionDrawFunction(
    private val textParagraph: TextParagraph,
    private val captionTransform: Transform
) : Function<Canvas, Unit> {
    override fun apply(canvas: Canvas) {
        textParagraph.drawTransformed(canvas, captionTransform)
    }
}
