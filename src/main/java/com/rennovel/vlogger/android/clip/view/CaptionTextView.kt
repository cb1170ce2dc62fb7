/*
 * Draws a caption through an optional CaptionRenderer using captionTransform, and measures
 * captions for the views that host it. With no renderer set, measuring returns null and drawing
 * does nothing.
 */
package com.rennovel.vlogger.android.clip.view

import android.content.Context
import android.graphics.Canvas
import android.util.Size
import android.view.View
import com.rennovel.vlogger.android.clip.entity.project.Caption
import com.rennovel.vlogger.android.clip.entity.project.Transform
import unnamed.CaptionRenderer
import unnamed.TextParagraph
import unnamed.defaultTransform

class CaptionTextView constructor(context: Context) : View(context,
    null, 0) {
    var captionParagraph: CaptionRenderer? = null
    var captionTransform: Transform = defaultTransform()

    /**
     * Update caption parameter and measure.
     */
    fun measureCaption(caption: Caption): Pair<Size, Size>? {
        // Returns null until a renderer is assigned. Callers treat null as "skip this update".
        if (captionParagraph == null) return null

        captionParagraph?.layoutCaption(caption)
        captionParagraph?.applyCaption(caption)

        val contentSize = captionParagraph!!.padSize(TextParagraph.measureContent(captionParagraph!!))
        postInvalidate()
        // The controller size widens the padded content to at least the renderer's maximum text
        // width and keeps the content height.
        val controllerSize = Size(contentSize.width.coerceAtLeast(
            captionParagraph!!.maxTextWidth()), contentSize.height)
        return Pair(contentSize, controllerSize)
    }

    public override fun onDraw(canvas: Canvas) {
        if (captionParagraph == null) return

        // Saving and restoring the canvas keeps the transform applied while drawing from leaking
        // into anything drawn after this view.
        canvas.save()
        captionParagraph?.drawTransformed(canvas, captionTransform)
        canvas.restore()
    }
}
