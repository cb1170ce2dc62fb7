/*
 * Draws a caption paragraph with captionTransform and measures captions by loading their text and
 * layout into that same paragraph. Both drawing and measuring do nothing while no paragraph is
 * set.
 */
package com.rennovel.clip.view

import android.content.Context
import android.graphics.Canvas
import android.util.Size
import android.view.View
import com.rennovel.clip.entity.project.Caption
import com.rennovel.clip.entity.project.Transform
import unnamed.CaptionParagraph
import unnamed.TextParagraph
import unnamed.Transforms

class CaptionTextView constructor(context: Context) : View(context, null, 0) {

    var captionParagraph: CaptionParagraph? = null
    var captionTransform: Transform = Transforms.captionTransform()

    fun measureCaption(caption: Caption): Pair<Size, Size>? {
        captionParagraph?.apply {
            applyCaptionText(caption)
            applyCaptionLayout(caption)
            var displaySize = measureSize(TextParagraph.layoutSpec(this))
            // The paragraph now holds new text, so the view is redrawn to show it.
            this@CaptionTextView.postInvalidate()
            // The controller is at least minWidth() wide; e.g. a 40-wide display with minWidth 120
            // yields 120 x height.
            val controllerSize = Size(displaySize.width.coerceAtLeast(minWidth()), displaySize.height)
            return displaySize to controllerSize
        } ?: return null
    }

    override fun onDraw(canvas: Canvas) {
        captionParagraph?.let {
            canvas.save()
            it.draw(canvas, captionTransform)
            canvas.restore()
        }
    }
}
