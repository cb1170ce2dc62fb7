/*
 * Shows the caption being edited and flags when its transformed bounds cross the view edges or the
 * safe-area margin. The init block inflates the layout, builds the binding from five required
 * child views and inserts a CaptionTextView into the root. setCaptionStyle installs the renderer
 * that the text view measures with, so updateCaption and refreshCaption produce nothing until it
 * has run. setTransform supplies the transform used both for drawing and for the bounds check.
 * updateCaption acts only while inEditing is true, and it stores the caption so refreshCaption can
 * lay it out again later.
 */
package com.rennovel.vlogger.android.clip.view

import android.content.Context
import android.graphics.Matrix
import android.graphics.RectF
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.FrameLayout
import android.widget.ImageView
import com.rennovel.blink.android.R
import com.rennovel.vlogger.android.clip.entity.project.Caption
import com.rennovel.vlogger.android.clip.entity.project.Transform
import com.rennovel.vlogger.android.clip.entity.project.Translation
import unnamed.ViewFinder
import unnamed.CaptionPreviewBinding
import unnamed.CaptionRenderer
import unnamed.CaptionStyle
import unnamed.CaptionTemplate
import unnamed.TextParagraph
import unnamed.RecognitionLanguage
import unnamed.defaultTransform

class CaptionEditPreview @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null
) : FrameLayout(context, attrs, 0, 0) {

    /**
     * Caption text view.
     */
    private val captionTextView by lazy {
        // The lazy delegate creates the text view on first access, which happens in init when it
        // is added to the root.
        CaptionTextView(context)
    }

    /**
     * Caption paragraph.
     */
    private lateinit var captionParagraph: CaptionRenderer

    /**
     * The view's transform.
     */
    private var transform: Transform = defaultTransform()

    /**
     * Resolution used to scale the caption style.
     */
    var resolution = 0

    /**
     * The view's width.
     */
    var viewWidth = 0

    /**
     * Current caption.
     */
    private var caption: Caption? = null

    /**
     * Safe area margin.
     */
    var safeAreaMargin = 0f

    /**
     * Is in editing
     */
    var inEditing = false

    /**
     * Binding.
     */
    private val binding: CaptionPreviewBinding

    init {
        // The layout is inflated with attachToRoot false and added explicitly, so root is the
        // inflated layout itself and not this FrameLayout.
        val root = LayoutInflater.from(context).inflate(R.layout.layout_caption_preview, this, false)
        addView(root)
        // Every view of the layout is required.
        val captionEditBackground =
            ViewFinder.findChildViewById(R.id.caption_edit_background, root) as ImageView?
                ?: throw NullPointerException("Missing required view with ID: " +
                    root.resources.getResourceName(R.id.caption_edit_background))
        // The two inside-safe-area views are not cast to ImageView, unlike the other three.
        val insideSafeAreaLeft = ViewFinder.findChildViewById(R.id.inside_safe_area_left, root)
            ?: throw NullPointerException("Missing required view with ID: " +
                root.resources.getResourceName(R.id.inside_safe_area_left))
        val insideSafeAreaRight = ViewFinder.findChildViewById(R.id.inside_safe_area_right, root)
            ?: throw NullPointerException("Missing required view with ID: " +
                root.resources.getResourceName(R.id.inside_safe_area_right))
        val outsideSafeAreaLeft =
            ViewFinder.findChildViewById(R.id.outside_safe_area_left, root) as ImageView?
                ?: throw NullPointerException("Missing required view with ID: " +
                    root.resources.getResourceName(R.id.outside_safe_area_left))
        val outsideSafeAreaRight =
            ViewFinder.findChildViewById(R.id.outside_safe_area_right, root) as ImageView?
                ?: throw NullPointerException("Missing required view with ID: " +
                    root.resources.getResourceName(R.id.outside_safe_area_right))
        binding = CaptionPreviewBinding(
            root as FrameLayout,
            captionEditBackground,
            insideSafeAreaLeft,
            insideSafeAreaRight,
            outsideSafeAreaLeft,
            outsideSafeAreaRight,
        )
        // Index 1 puts the text view after the root's first child in drawing order, so it draws
        // above that child and below the later ones.
        binding.root.addView(
            captionTextView,
            1,
            FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT)
        )
    }

    /**
     * Updates the displayed caption.
     *
     * @param caption Caption representing to update.
     */
    fun updateCaption(caption: Caption?) {
        // Do nothing while not in editing.
        if (!inEditing) {
            // The stored caption is left unchanged here, so a later refreshCaption still uses the
            // previous one.
            return
        }

        this.caption = caption

        // A null caption hides the text and all four safe-area indicators.
        if (caption == null) {
            captionTextView.visibility = INVISIBLE
            binding.outsideSafeAreaLeft.visibility = GONE
            binding.outsideSafeAreaRight.visibility = GONE
            binding.insideSafeAreaLeft.visibility = GONE
            binding.insideSafeAreaRight.visibility = GONE
            return
        }
        captionTextView.visibility = VISIBLE

        // With no renderer installed, measureCaption returns null and the indicators keep their
        // previous visibility.
        val (contentSize, _) = captionTextView.measureCaption(caption) ?: return

        // The rect starts at the caption's measured size at the origin. The matrix then centres it
        // horizontally on translation.x * viewWidth and scales and rotates it about that centre at
        // half its height. The vertical offset is always 0, because only horizontal overflow is
        // checked. For example, with viewWidth 1000, translation.x 0.5, width 400 and scale 2, the
        // left edge moves to 300 and the rect becomes 100 to 900.
        val rect = RectF(0f, 0f, contentSize.width.toFloat(), contentSize.height.toFloat())
        val transformX = transform.translation.x * viewWidth
        val transformY = contentSize.height / 2f
        val matrix = Matrix().apply {
            setTranslate(transform.translation.x * viewWidth - contentSize.width * 0.5f, 0f)
            postScale(transform.scale.x, transform.scale.y, transformX, transformY)
            postRotate(transform.rotation.angle, transformX, transformY)
        }
        matrix.mapRect(rect)
        // The outside indicators show when the mapped bounds go past the view's own edges.
        binding.outsideSafeAreaLeft.visibility = if (rect.left < 0f) VISIBLE else GONE
        binding.outsideSafeAreaRight.visibility = if (rect.right > viewWidth) VISIBLE else GONE
        // The inside indicators use the margin. With safeAreaMargin 150 and the rect 100 to 900
        // from the example above, left shows because 100 < 150, and right shows because 900 > 850.
        binding.insideSafeAreaLeft.visibility =
            if (rect.left < safeAreaMargin) VISIBLE else GONE
        binding.insideSafeAreaRight.visibility =
            if (rect.right > viewWidth - safeAreaMargin) VISIBLE else GONE
    }

    /**
     * Refresh caption's layout and update display.
     */
    fun refreshCaption() {
        // Returns with no effect unless a caption was stored by updateCaption while editing.
        val caption = this.caption ?: return
        captionTextView.run {
            // Inside run, this is the text view, so this reads its nullable renderer and not the
            // lateinit field of this class.
            val paragraph = this.captionParagraph ?: return

            // Runs the same layout, apply and pad steps as measureCaption but discards the size,
            // so the safe-area indicators are not recomputed.
            paragraph.layoutCaption(caption)
            paragraph.applyCaption(caption)

            paragraph.padSize(TextParagraph.measureContent(paragraph))

            postInvalidate()
        }
    }

    /**
     * Sets the caption style template and language of the caption.
     */
    fun setCaptionStyle(captionStyleTemplate: CaptionTemplate, language: RecognitionLanguage) {
        // The style is scaled relative to a 360 base. For example, resolution 1080 gives a scale
        // of 3.0. The renderer is given width, this view's laid-out width, and not viewWidth.
        val scale = resolution / 360f
        captionParagraph =
            CaptionRenderer(captionStyleTemplate, scale, width, language)

        captionTextView.captionParagraph = captionParagraph
    }

    /**
     * Update transform.
     */
    fun setTransform(transform: Transform) {
        // The full transform is kept for the bounds check in updateCaption.
        this.transform = transform
        // The drawn copy keeps x but forces translation.y to 0.5, which pins the caption to the
        // vertical middle of the preview.
        captionTextView.captionTransform =
            transform.copy(translation = Translation(transform.translation.x, 0.5f))
    }
}
