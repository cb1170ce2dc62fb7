/*
 * Draws the current TextParagraph onto the canvas through a Transform, and draws nothing while no
 * paragraph is set.
 */
package com.rennovel.vlogger.android.clip.view

import android.content.Context
import android.graphics.Canvas
import android.util.AttributeSet
import android.view.View
import com.rennovel.vlogger.android.clip.entity.project.Transform
import unnamed.TextParagraph

class StyledTextView : View {
    constructor(context: Context) : this(context, null)
    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0)
    constructor(context: Context, attrs: AttributeSet?, defStyle: Int) : super(context, attrs, defStyle)

    /**
     * Must be assigned before the first draw that has a paragraph, or reading the lateinit
     * property throws.
     */
    lateinit var textTransform: Transform
    var textParagraph: TextParagraph? = null
    override fun onDraw(canvas: Canvas) {
        textParagraph?.let {
            // Save and restore keep any canvas changes made by drawTransformed from carrying into
            // later drawing.
            canvas.save()
            it.drawTransformed(canvas, textTransform)
            canvas.restore()
        }
    }
}
