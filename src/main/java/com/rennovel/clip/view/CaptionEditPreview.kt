/*
 * Shows an editing preview of a caption inside a FrameLayout made of a background, four safe-area
 * indicator views and a CaptionTextView. applyCaptionStyle must run first, after resolution is set
 * and the view has a width, because measuring fails without a paragraph. updateCaption then
 * measures the caption and builds its horizontal bounding box from the stored transform's
 * translation, scale and rotation. It shows the outside indicators when that box crosses the view
 * edges and the inside indicators when it crosses safeAreaMargin. setTransform supplies the
 * transform, and relayoutCaption redraws the last caption without touching the indicators.
 */
package com.rennovel.clip.view

import android.content.Context
import android.graphics.Matrix
import android.graphics.RectF
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import com.rennovel.blink.android.R
import com.rennovel.clip.entity.project.Caption
import com.rennovel.clip.entity.project.Transform
import com.rennovel.clip.entity.project.Translation
import unnamed.CaptionLanguage
import unnamed.CaptionParagraph
import unnamed.ChildViewsBinding
import unnamed.TextOverlay
import unnamed.TextParagraph
import unnamed.Transforms
import unnamed.ViewLookup

class CaptionEditPreview @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null
) : FrameLayout(context, attrs, 0, 0) {
    /**
     * Assigned only in applyCaptionStyle; reading it before that throws.
     */
    private lateinit var captionParagraph: CaptionParagraph
    /**
     * The last caption accepted by updateCaption, which relayoutCaption re-applies; null after
     * updateCaption(null).
     */
    private var caption: Caption? = null
    /**
     * Divided by 360 to give the paragraph's scale factor, so 1080 gives 3.
     */
    var resolution = 0
    var viewWidth = 0
    /**
     * Distance in pixels from each side of the view; the inside indicators appear when the caption
     * box crosses it.
     */
    var safeAreaMargin = 0f
    /**
     * While this is false, updateCaption drops its input and leaves both the stored caption and
     * the indicators unchanged.
     */
    var inEditing = false
    private val binding: ChildViewsBinding
    private val captionTextView by lazy {
        CaptionTextView(context)
    }
    /**
     * Its translation.x, scale and rotation decide the bounding box in updateCaption.
     */
    private var transform: Transform = Transforms.captionTransform()

    init {
        val layoutRoot = LayoutInflater.from(context).inflate(R.layout.layout_caption_preview, this, false)
        addView(layoutRoot)
        // Builds the exception thrown when a required child is missing, using the resource name of
        // that ID.
        fun missingView(id: Int) = NullPointerException(
            "Missing required view with ID: " + layoutRoot.resources.getResourceName(id)
        )
        val background = ViewLookup.findChildViewById(R.id.caption_edit_background, layoutRoot) as ImageView?
            ?: throw missingView(R.id.caption_edit_background)
        val insideLeft = ViewLookup.findChildViewById(R.id.inside_safe_area_left, layoutRoot) as View?
            ?: throw missingView(R.id.inside_safe_area_left)
        val insideRight = ViewLookup.findChildViewById(R.id.inside_safe_area_right, layoutRoot) as View?
            ?: throw missingView(R.id.inside_safe_area_right)
        val outsideLeft = ViewLookup.findChildViewById(R.id.outside_safe_area_left, layoutRoot) as ImageView?
            ?: throw missingView(R.id.outside_safe_area_left)
        val outsideRight = ViewLookup.findChildViewById(R.id.outside_safe_area_right, layoutRoot) as ImageView?
            ?: throw missingView(R.id.outside_safe_area_right)
        // Binding order: first the background, then inside-left, inside-right, outside-left and
        // outside-right; updateCaption relies on this mapping.
        binding = ChildViewsBinding(
            layoutRoot as FrameLayout, background, insideLeft, insideRight, outsideLeft, outsideRight, 1
        )
        // Index 1 places the caption text right after the root's first child in drawing order.
        binding.rootLayout().addView(captionTextView, 1, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT))
    }

    fun updateCaption(caption: Caption?) {
        if (!inEditing) {
            return
        }
        this.caption = caption
        // A null caption hides the text and all four indicators.
        if (caption == null) {
            captionTextView.visibility = View.INVISIBLE
            binding.let {
                // outside safe area left / right, inside safe area left / right
                it.fourthChild.visibility = View.GONE
                it.fifthChild.visibility = View.GONE
                it.secondChild.visibility = View.GONE
                it.thirdChild.visibility = View.GONE
            }
            return
        }
        captionTextView.visibility = View.VISIBLE
        // Returns with the indicators unchanged when no paragraph style has been applied yet.
        val (displaySize, _) = captionTextView.measureCaption(caption) ?: return
        // The box starts at the top of the view because only the horizontal position is checked.
        val rect = RectF(0f, 0f, displaySize.width.toFloat(), displaySize.height.toFloat())
        val centerPointX = transform.translation.x * viewWidth
        val centerPointY = displaySize.height / 2f
        // The caption is scaled and rotated about its own centre; e.g. viewWidth 1000,
        // translation.x 0.5 and width 400 give 300..700, and scale 1.5 widens that to 200..800.
        val matrix = Matrix().apply {
            setTranslate(transform.translation.x * viewWidth - displaySize.width * 0.5f, 0f)
            transform.scale.apply {
                postScale(x, y, centerPointX, centerPointY)
            }
            transform.rotation.apply {
                postRotate(angle, centerPointX, centerPointY)
            }
        }
        // mapRect returns the axis-aligned bounds of the rotated box, so rotation widens the span
        // being checked.
        matrix.mapRect(rect)
        binding.let {
            // outside safe area left / right, inside safe area left / right
            it.fourthChild.visibility = if (rect.left < 0f) View.VISIBLE else View.GONE
            it.fifthChild.visibility = if (rect.right > viewWidth) View.VISIBLE else View.GONE
            // With viewWidth 1000 and margin 40, a right edge of 980 shows only the inside-right
            // indicator, while 1010 shows the outside one as well.
            it.secondChild.visibility = if (rect.left < safeAreaMargin) View.VISIBLE else View.GONE
            it.thirdChild.visibility = if (rect.right > viewWidth - safeAreaMargin) View.VISIBLE else View.GONE
        }
    }

    /**
     * Re-applies the stored caption's text and layout to the text view's current paragraph and
     * redraws it; does nothing when either one is missing.
     */
    fun relayoutCaption() {
        caption?.let { caption ->
            captionTextView.let {
                it.captionParagraph?.also { captionParagraph ->
                    captionParagraph.applyCaptionText(caption)
                    captionParagraph.applyCaptionLayout(caption)
                    captionParagraph.measureSize(TextParagraph.layoutSpec(captionParagraph))
                    it.postInvalidate()
                }
            }
        }
    }

    fun applyCaptionStyle(captionStyleTemplate: TextOverlay, language: CaptionLanguage) {
        // Uses the view's current width, which is 0 before layout, so this call belongs after
        // layout.
        captionParagraph = CaptionParagraph(
            captionStyleTemplate,
            resolution / 360f,
            width,
            language
        )
        captionTextView.let {
            it.captionParagraph = captionParagraph
        }
    }

    fun setTransform(transform: Transform) {
        this.transform = transform
        // The text view always draws at vertical centre (0.5), while the full transform is kept
        // here for the bounds check.
        this.captionTextView.captionTransform = transform.copy(translation = Translation(transform.translation.x, 0.5f))
    }
}
