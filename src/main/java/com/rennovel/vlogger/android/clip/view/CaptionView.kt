/*
 * Hosts a CaptionTextView inside a TransformView so that a caption can be moved, scaled and
 * rotated over the parent. Its position and hit rectangles come from two sizes that measuring
 * returns: displayViewSize for the drawn content and controllerViewSize for the editing frame. The
 * move, scale and rotate callbacks only request a redraw, because the text view applies the
 * transform itself, copied to it in applyTransformToView. setCaptionStyle builds a new renderer
 * and measures the current caption again when one is set.
 */
package com.rennovel.vlogger.android.clip.view

import android.content.Context
import android.graphics.Rect
import android.util.Size
import android.view.LayoutInflater
import com.rennovel.vlogger.android.clip.entity.project.Caption
import unnamed.CaptionRenderer
import unnamed.CaptionStyle
import unnamed.ClipViewBinding
import unnamed.RecognitionLanguage
import unnamed.ViewLayoutUtils

/**
 * View for caption.
 */
class CaptionView constructor(context: Context) : TransformView<Caption>(context, null) {
    override var binding: ClipViewBinding = ClipViewBinding.inflate(LayoutInflater.from(context), this)

    /**
     * Caption text view.
     */
    private val captionTextView = CaptionTextView(context)

    /**
     * Display view size.
     */
    var displayViewSize: Size? = null

    /**
     * Controller size.
     */
    var controllerViewSize: Size? = null

    /**
     * Show close button.
     */
    private var showCloseButton2 = false

    /**
     * Min scale.
     */
    private var minScale2 = 0.25f

    /**
     * Max scale.
     */
    private var maxScale2 = 5.0f

    init {
        // The text view is added to the inflated container once, at construction.
        binding.container.addView(captionTextView)
    }

    /** The view that draws the caption. */
    val textView: CaptionTextView get() = captionTextView

    override val displayViewRect: Rect
        get() {
        // Until a caption has been measured, the size is null and the rect is empty.
        return Rect(0, 0, displayViewSize?.width ?:0, displayViewSize?.height ?:0)
    }

    override val controllerViewRect: Rect
        get() {
        return Rect(0, 0, controllerViewSize?.width ?:0, controllerViewSize?.height ?:0)
    }

    override fun applyTransformToView() {
        captionTextView.captionTransform = transform
    }

    override fun rotateElement(angle: Float) {
        captionTextView.postInvalidate()
    }

    override val translateX: Float
        get() {
       // Centres the content on the parent-relative position. For example, translation.x 0.5,
       // parentWidth 1000 and width 400 give 500 - 200 = 300. Halving the width is integer
       // division, so width 401 also subtracts 200.
       return transform.translation.x * parentWidth - (displayViewSize?.width ?:0) / 2
    }

    override val translateY: Float
        get() {
        return transform.translation.y * parentHeight - (displayViewSize?.height ?:0) / 2
    }

    override val viewRectWidth: Int
        get() {
        return displayViewSize?.width ?:0
    }

    override val viewRectHeight: Int
        get() {
        return displayViewSize?.height ?:0
    }

    override var showCloseButton: Boolean
        get() = showCloseButton2
        set(value) {
            showCloseButton2 = value
        }

    override var minScale: Float
        get() = minScale2
        set(value) {
            minScale2 = value
        }

    override var maxScale: Float
        get() = maxScale2
        set(value) {
            maxScale2 = value
        }

    override fun setParentSize(width: Int, height: Int) {
        // The text view is sized to the whole parent so it draws in parent coordinates.
        // parentWidth is read when setCaptionStyle builds its renderer, so the parent size must be
        // set before the style.
        ViewLayoutUtils.setSize(captionTextView, width, height)
        parentWidth = width
        parentHeight = height
    }

    override fun setPosition(x: Float, y: Float) {
        captionTextView.postInvalidate()
    }

    override fun setScale(scaleX: Float, scaleY: Float) {
        captionTextView.postInvalidate()
    }

    /**
     * Updates view.
     */
    fun updateCaption(caption: Caption) {
        // The element is stored before measuring, so it is kept even when there is no renderer yet
        // and setCaptionStyle can measure it later.
        element = caption
        val (displaySize, editSize) = captionTextView.measureCaption(caption) ?: return
        this.displayViewSize = displaySize
        updateControllerViewSize(editSize)
    }

    /**
     * Only grows the controller size unless forced.
     */
    private fun updateControllerViewSize(newSize: Size, force: Boolean = false) {
        // The frame is replaced if the new size is taller or wider. For example, a current 300x80
        // and a new 280x100 become 280x100, so the width can shrink. A new 250x60 leaves 300x80 in
        // place. The first measurement, or force, always sets the size.
        val currentSize = controllerViewSize
        if (currentSize != null && !force) {
            val hasBiggerWidth = newSize.width > currentSize.width
            if (newSize.height <= currentSize.height && !hasBiggerWidth) {
                return
            }
        }
        controllerViewSize = newSize
    }

    /**
     * Sets the caption style template and language of the caption.
     */
    fun setCaptionStyle(captionStyleTemplate: CaptionStyle, language: RecognitionLanguage) {
        // Uses the same 360 base as the preview, so resolution 720 gives a scale of 2.0.
        val scale = resolution / 360f
        val paragraph = CaptionRenderer(captionStyleTemplate, scale, parentWidth, language)
        captionTextView.captionParagraph = paragraph
        // Measures the existing caption again so that both sizes reflect the new style right away.
        element?.let {
            updateCaption(it)
        }
    }
}
