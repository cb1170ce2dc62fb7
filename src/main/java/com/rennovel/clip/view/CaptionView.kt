/*
 * A transformable caption element that draws through an inner CaptionTextView. setCaption stores
 * the element and measures it into a display size and a controller size. The controller size only
 * grows unless forced. Rotating, moving and scaling only trigger a redraw, because drawing reads
 * the transform given in updateViewFromTransform. The translate getters centre the display box on
 * the relative translation inside the parent size.
 */
package com.rennovel.clip.view

import android.content.Context
import android.graphics.Rect
import android.util.Size
import android.view.LayoutInflater
import com.rennovel.clip.entity.project.Caption
import unnamed.CaptionLanguage
import unnamed.CaptionParagraph
import unnamed.TextOverlay
import unnamed.TextParagraph
import unnamed.TransformViewBinding
import unnamed.updateLayoutParamsSize

class CaptionView(context: Context) : TransformView<Caption>(context, null) {
    override var maxScale: Float = 5f
    override var minScale: Float = 0.25f
    override var showCloseButton: Boolean = false
    /**
     * A zero rect until setCaption has measured a caption.
     */
    override val displayViewRect: Rect
        get() = displaySize?.run {
            Rect(0, 0, width, height)
        } ?: Rect(0, 0, 0, 0)
    override val controllerViewRect: Rect
        get() = controllerSize?.run {
            Rect(0, 0, width, height)
        } ?: Rect(0, 0, 0, 0)
    override var binding: TransformViewBinding = TransformViewBinding.inflate(LayoutInflater.from(context), this)
    private val captionTextView = CaptionTextView(context)
    private var displaySize: Size? = null
    private var controllerSize: Size? = null

    init {
        binding.container.addView(captionTextView)
    }

    /**
     * The angle is not stored here; drawing picks up the rotation from captionTransform.
     */
    override fun rotate(angle: Float) {
        captionTextView.postInvalidate()
    }

    override fun setPosition(xrel: Float, yrel: Float) {
        captionTextView.postInvalidate()
    }

    override fun updateViewFromTransform() {
        captionTextView.captionTransform = transform
    }

    override fun getViewRectWidth(): Int {
        return displaySize?.width ?: 0
    }

    override fun getViewRectHeight(): Int {
        return displaySize?.height ?: 0
    }

    override fun setScale(scaleX: Float, scaleY: Float) {
        captionTextView.postInvalidate()
    }

    override fun setParentSize(width: Int, height: Int) {
        captionTextView.updateLayoutParamsSize(width, height)
        parentWidth = width
        parentHeight = height
    }

    override fun getTranslateX(): Float {
        val centerX = transform.translation.x * parentWidth
        // This is integer halving: with translation.x 0.5, parentWidth 1000 and width 301, the
        // result is 500 - 150 = 350.
        return centerX - (displaySize?.width ?: 0) / 2
    }

    override fun getTranslateY(): Float {
        val centerY = transform.translation.y * parentHeight
        return centerY - (displaySize?.height ?: 0) / 2
    }

    fun setCaption(caption: Caption) {
        element = caption
        // Without a paragraph, the element is still set but the stored sizes stay as they were.
        val (displaySize, controllerSize) = captionTextView.measureCaption(caption) ?: return
        this.displaySize = displaySize
        updateControllerSize(controllerSize, false)
    }

    fun updateControllerSize(controllerSize: Size, force: Boolean) {
        // The size is replaced whole when either side grows, so stored 200x80 followed by 180x90
        // becomes 180x90.
        if (this.controllerSize == null || controllerSize.width > this.controllerSize!!.width ||
            controllerSize.height > this.controllerSize!!.height || force
        ) {
            this.controllerSize = controllerSize
        }
    }

    /**
     * Re-measures the current element with the new style but leaves displaySize and controllerSize
     * unchanged.
     */
    fun applyCaptionStyle(captionStyleTemplate: TextOverlay, language: CaptionLanguage) {
        val newCaptionParagraph = CaptionParagraph(
            captionStyleTemplate,
            resolution / 360f,
            parentWidth,
            language
        )
        captionTextView.captionParagraph = newCaptionParagraph
        element?.also { caption ->
            captionTextView.apply {
                captionParagraph?.also { captionParagraph ->
                    captionParagraph.applyCaptionText(caption)
                    captionParagraph.applyCaptionLayout(caption)
                    captionParagraph.measureSize(TextParagraph.layoutSpec(captionParagraph))
                    postInvalidate()
                }
            }
        }
    }
}
