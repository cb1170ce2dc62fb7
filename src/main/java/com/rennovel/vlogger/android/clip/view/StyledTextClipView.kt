/*
 * Renders a caption-styled text clip by drawing it in a StyledTextView that fills the parent,
 * instead of moving the child view. Position, scale and rotation changes only trigger a redraw,
 * because the text view applies this view's Transform while drawing. Bounds come from the last
 * measured text size, so they stay zero until setCaptionStyle has installed a paragraph and
 * setText has measured it. setCaptionStyle must come before setText, because setText leaves the
 * size unchanged when no paragraph is set.
 */
package com.rennovel.vlogger.android.clip.view

import android.content.Context
import android.graphics.Rect
import android.util.Size
import android.view.LayoutInflater
import com.rennovel.blink.android.R
import com.rennovel.vlogger.android.clip.entity.project.StyledTextClip
import unnamed.TextParagraph
import unnamed.CaptionTemplate
import unnamed.ClipViewBinding
import unnamed.ViewLayoutUtils
import unnamed.defaultTransform

class StyledTextClipView(context: Context) : TransformView<StyledTextClip>(context, null) {
    private var textSize: Size? = null

    override var binding: ClipViewBinding = ClipViewBinding.inflate(LayoutInflater.from(context), this)
    private val textView = StyledTextView(context).apply {
        textTransform = defaultTransform()
    }
    override var maxScale: Float = 5F
    override var minScale: Float = 0.25F

    override val displayViewRect: Rect
        get() = Rect(0, 0, textSize?.width ?: 0, textSize?.height ?: 0)
    override val controllerViewRect: Rect
        get() = Rect(0, 0, textSize?.width ?: 0, textSize?.height ?: 0)
    override val viewRectWidth: Int
        get() = textSize?.width ?: 0
    override val viewRectHeight: Int
        get() = textSize?.height ?: 0
    override val translateX: Float
        get() = transform.translation.x * parentWidth - (textSize?.width ?: 0) / 2
    override val translateY: Float
        get() = transform.translation.y * parentHeight - (textSize?.height ?: 0) / 2

    init {
        binding.container.addView(textView)
    }

    override fun setParentSize(width: Int, height: Int) {
        // The text view spans the whole parent because placement happens inside its drawing, not
        // through view layout.
        ViewLayoutUtils.setSize(textView, width, height)
        parentWidth = width
        parentHeight = height
    }

    override fun setPosition(posX: Float, posY: Float) {
        textView.postInvalidate()
    }

    override fun setScale(factorX: Float, factorY: Float) {
        textView.postInvalidate()
    }

    override fun rotateElement(degrees: Float) {
        textView.postInvalidate()
    }

    override fun applyTransformToView() {
        // The text view reads this transform when it draws, so the transform setters only need to
        // invalidate.
        textView.textTransform = this.transform
    }

    fun setText(value: String) {
        // Empty input is measured and drawn as the placeholder string resource instead.
        val text = value.ifEmpty {
            context.getString(R.string.tedit_artist_text_placeholder)
        }
        val size = textView.textParagraph?.let {
            it.setText(text)
            val size = it.measureSize()
            textView.postInvalidate()
            size
        }
        // With no paragraph installed, the previous textSize is kept.
        if (size === null) { return }
        textSize = size
    }

    fun setCaptionStyle(captionStyleTemplate: CaptionTemplate) {
        // Scales the template by resolution over 360; a resolution of 1080 gives a factor of 3.
        // The new paragraph is not measured until the next setText.
        val captionRenderer = TextParagraph(captionStyleTemplate, resolution / 360F)
        textView.textParagraph = captionRenderer
    }
}
