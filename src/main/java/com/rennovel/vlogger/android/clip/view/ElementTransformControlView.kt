/*
 * Hosts the editor's clip views (styled text, PAG text, image, video, GIF, caption) in per-type
 * container layers inside an inflated control layout, and tracks which one is selected. Each
 * create or update path builds a view from a project clip, sizes it to the canvas, copies the
 * current touch state, wraps a ClipEventListener in an ElementViewListener, applies the clip's
 * transform and appends the view to its type's list. The selection, lock removal and touch
 * toggling methods all work on those lists and on the single `selectedView`. Selecting a view
 * calls `setLocked(true)` on it and `setLocked(false)` on the one it replaces.
 */
package com.rennovel.vlogger.android.clip.view

import android.content.Context
import android.graphics.PointF
import android.util.AttributeSet
import android.util.Size
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.widget.FrameLayout

import androidx.annotation.IdRes
import androidx.constraintlayout.widget.ConstraintLayout

import com.rennovel.blink.android.R
import com.rennovel.vlogger.android.clip.entity.project.Caption
import com.rennovel.vlogger.android.clip.entity.project.Clip
import com.rennovel.vlogger.android.clip.entity.project.GifClip
import com.rennovel.vlogger.android.clip.entity.project.ImageClip
import com.rennovel.vlogger.android.clip.entity.project.PagStyledTextClip
import com.rennovel.vlogger.android.clip.entity.project.StyledTextClip
import com.rennovel.vlogger.android.clip.entity.project.VideoClip
import com.rennovel.vlogger.android.view.control.ElementView
import com.squareup.picasso.Picasso

import unnamed.ClipEventListener
import unnamed.ClipSelection
import unnamed.ElementTransformBinding
import unnamed.ElementViewListener
import unnamed.TouchListenerTask
import unnamed.ViewFinder
import unnamed.ViewLayoutUtils
import unnamed.WatermarkClip

class ElementTransformControlView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : FrameLayout(context, attrs, 0, 0) {

    /**
     * Listeners are read only when a view is created, so a view keeps the listener it was given
     * even if one of these is reassigned later.
     */
    var imageListener: ClipEventListener? = null
    var videoListener: ClipEventListener? = null
    var textListener: ClipEventListener? = null
    var gifListener: ClipEventListener? = null
    var pagListener: ClipEventListener? = null
    var captionListener: ClipEventListener? = null

    var startX: Float = INITIAL_VALUE.toFloat()
    var startY: Float = INITIAL_VALUE.toFloat()
    var lastX: Float = INITIAL_VALUE.toFloat()
    var lastY: Float = INITIAL_VALUE.toFloat()
    var scale: Float = 1f

    var offsetX: Float = INITIAL_VALUE.toFloat()
    var offsetY: Float = INITIAL_VALUE.toFloat()
    var onUnselectedClip: () -> Unit = { }

    /**
     * The setter pushes the value to every existing clip view before storing it; views created
     * later copy the stored field.
     */
    var touchEnable: Boolean = false
        set(value) {
            applyTouchEnable(value)
            field = value
        }

    /**
     * Sentinel -1 marks no selected or hovered index.
     */
    val invalidIndex = -1
    var selectedIndex = invalidIndex
    var hoveredIndex = invalidIndex
    var firstPointerX = 0f
    var firstPointerY = 0f
    var secondPointerX = 0f
    var scaleFactor = 0f
    var dragging = false
    var scaling = false
    var canvasWidth = 0
    var canvasHeight = 0
    var captionView: CaptionView? = null
    /**
     * Views are appended in creation order, so `dispatchTouchToClips` tests the last-created view
     * first.
     */
    val styledTextClipViews = ArrayList<StyledTextClipView>()
    val imageClipViews = ArrayList<ImageClipView>()
    val videoClipViews = ArrayList<VideoClipView>()
    val gifClipViews = ArrayList<GifClipView>()
    val pagStyledTextClipViews = ArrayList<PagStyledTextClipView>()
    var selectedView: ElementView? = null
    val binding: ElementTransformBinding

    /**
     * Inflating with attachToRoot false and then calling `addView` makes the inflated root the
     * only direct child.
     */
    init {
        val root =
            LayoutInflater.from(context).inflate(R.layout.layout_title_transform_control, this, false)
        addView(root)

        // Every control layer is looked up at construction, so a layout missing any of these ids
        // fails here rather than on first use.
        binding = ElementTransformBinding(
            root as ConstraintLayout,
            root.findRequiredView(R.id.divider_horizontal),
            root.findRequiredView(R.id.divider_vertical),
            root.findRequiredView(R.id.inside_safe_area),
            root.findRequiredView(R.id.inside_safe_area_bottom),
            root.findRequiredView(R.id.inside_safe_area_left),
            root.findRequiredView(R.id.inside_safe_area_right),
            root.findRequiredView(R.id.layout_caption_controller),
            root.findRequiredView(R.id.layout_element),
            root.findRequiredView(R.id.layout_element_controller),
            root.findRequiredView(R.id.layout_gif_clip_controller),
            root.findRequiredView(R.id.layout_image_clip_controller),
            root.findRequiredView(R.id.layout_pag_clip_controller),
            root.findRequiredView(R.id.layout_styled_text_clip_controller),
            root.findRequiredView(R.id.layout_video_clip_controller),
            root.findRequiredView(R.id.layout_watermark_controller),
        )

        binding.layoutElement.setOnTouchListener(TouchListenerTask(this, 5))
    }

    /**
     * Unchecked cast to T; a null lookup throws a NullPointerException naming the missing
     * resource.
     */
    private inline fun <reified T : View> View.findRequiredView(@IdRes id: Int): T {
        return ViewFinder.findChildViewById(id, this) as T?
            ?: throw NullPointerException("Missing required view with ID: ${resources.getResourceName(id)}")
    }

    fun createPagStyledTextClipView(pagStyledTextClip: PagStyledTextClip): PagStyledTextClipView {
        val listener = pagListener

        val clipView = PagStyledTextClipView(context)
        // Both -2 values are WRAP_CONTENT for width and height.
        binding.layoutPagClipController.addView(clipView, -2, -2)

        clipView.setParentSize(canvasWidth, canvasHeight)
        clipView.touchEnable = touchEnable
        clipView.listener = ElementViewListener(this, listener, clipView, 2)

        clipView.setClip(pagStyledTextClip)
        // Seeks to the clip's stored frame, and plays only while the clip is visible.
        clipView.seekFrame(pagStyledTextClip.selectedIndex)
        clipView.setPlaying(pagStyledTextClip.visible)

        // The transform is applied only after the clip is set, and only when the clip has one.
        pagStyledTextClip.transform?.apply {
            TransformView.applyTransform(clipView, this)
        }
        pagStyledTextClipViews.add(clipView)

        return clipView
    }

    fun createStyledTextClipView(styledTextClip: StyledTextClip): StyledTextClipView {
        // A locked clip's view gets an ElementViewListener with no event listener; unlocked clips
        // report to `captionListener`.
        val listener = if (styledTextClip.locked) {
            null
        } else {
            captionListener
        }

        val clipView = StyledTextClipView(context)
        binding.layoutStyledTextClipController.addView(clipView, -2, -2)

        clipView.setParentSize(canvasWidth, canvasHeight)
        clipView.touchEnable = touchEnable
        clipView.listener = ElementViewListener(this, listener, clipView, 3)
        clipView.element = styledTextClip

        // Style and text are set together only when a style exists; without one the view gets no
        // text.
        styledTextClip.textStyle?.let {
            clipView.setCaptionStyle(it)
            clipView.setText(styledTextClip.text)
        }

        styledTextClip.transform?.apply {
            TransformView.applyTransform(clipView, this)
        }

        styledTextClipViews.add(clipView)

        return clipView
    }

    /**
     * The editor's image clips as views on the layer: a view is made for each new clip, and the
     * views of clips no longer in [list] are removed.
     */
    fun updateImageClipViews(list: List<ImageClip>) {
        // `also` runs the block with this view as `controlView`; the result is discarded.
        also { controlView ->
            val imageClips = list
            val views = controlView.imageClipViews
            val layoutBinding = controlView.binding
            for (imageClip in imageClips) {
                // Existing views are matched to clips by uuid, so a clip with a known uuid never
                // gets a second view.
                var imageClipView = views.firstOrNull { (it.element as ImageClip?)?.uuid == imageClip.uuid }
                if (imageClipView == null) {
                    val listener = controlView.imageListener
                    val clipClass: Class<*> = ImageClip::class.java
                    // `clipClass` is fixed to ImageClip's class, so this picks the ImageClipView
                    // branch and adds it to the image layer.
                    val created = when (clipClass) {
                        Caption::class.java -> CaptionView(controlView.context)
                            .also { layoutBinding.layoutCaptionController.addView(it, -2, -2) }
                        StyledTextClip::class.java -> StyledTextClipView(controlView.context)
                            .also { layoutBinding.layoutStyledTextClipController.addView(it, -2, -2) }
                        ImageClip::class.java -> ImageClipView(controlView.context)
                            .also { layoutBinding.layoutImageClipController.addView(it, -2, -2) }
                        VideoClip::class.java -> VideoClipView(controlView.context)
                            .also { layoutBinding.layoutVideoClipController.addView(it, -2, -2) }
                        GifClip::class.java -> GifClipView(controlView.context)
                            .also { layoutBinding.layoutGifClipController.addView(it, -2, -2) }
                        WatermarkClip::class.java -> WatermarkView(controlView.context)
                            .also { layoutBinding.layoutWatermarkController.addView(it, -2, -2) }
                        PagStyledTextClip::class.java -> PagStyledTextClipView(controlView.context)
                            .also { layoutBinding.layoutPagClipController.addView(it, -2, -2) }
                        else -> null
                    }
                    if (created != null) {
                        created.setParentSize(controlView.canvasWidth, controlView.canvasHeight)
                        created.touchEnable = controlView.touchEnable
                        created.listener = ElementViewListener(controlView, listener, created, 1)
                    }
                    imageClipView = created as ImageClipView
                    imageClipView.element = imageClip
                    // The view and its image both take the clip's own width and height before the
                    // bitmap loads.
                    val imageSize = Size(imageClip.width, imageClip.height)
                    val imageView = imageClipView.imageView
                    ViewLayoutUtils.setSize(imageView, imageSize)
                    imageClipView.resize(imageSize)
                    val request = Picasso.get().load("file://" + imageClip.absoluteFilePath)
                    // Decoding is capped at three times the clip's size on each side, e.g. a
                    // 4000x3000 source shown at 1000x750 is resized to 3000x2250.
                    val maxWidth = imageClip.size.width.coerceAtMost(imageClip.width * 3)
                    val maxHeight = imageClip.size.height.coerceAtMost(imageClip.height * 3)
                    request.resize(maxWidth, maxHeight)
                    request.into(imageView)
                    imageClip.transform?.let { transform ->
                        TransformView.applyTransform(imageClipView, transform)
                    }
                    views.add(imageClipView)
                }
                // Runs for new and existing views on every update; a muted clip is shown and an
                // unmuted one hidden.
                ElementTransformControlView.setElementVisible(imageClipView, imageClip.isMuted)
            }

            // `filter` builds a separate list first, so removing from `views` inside `forEach`
            // does not disturb the iteration.
            views.filter { imageClipView ->
                imageClips.find { it.uuid == (imageClipView.element as ImageClip?)?.uuid } == null
            }.forEach { imageClipView ->
                layoutBinding.layoutImageClipController.removeView(imageClipView)
                views.remove(imageClipView)
                // A removed view must not stay selected, since later selection calls would unlock
                // a detached view.
                if (controlView.selectedView == imageClipView) {
                    controlView.clearSelection()
                }
            }
        }
    }

    /**
     * Only PAG and styled text views can report a locked element; any other selection, or none,
     * gives false.
     */
    fun isSelectedElementLocked(): Boolean {
        val pagView = selectedView
        if (pagView is PagStyledTextClipView && pagView.element?.locked == true) {
            return true
        }

        val styledView = selectedView
        if (styledView is StyledTextClipView && styledView.element?.locked == true) {
            return true
        }

        return false
    }

    fun removeLockedPagClipView() {
        // Only the first locked view is removed per call; the method returns early when there is
        // none.
        val view =
            pagStyledTextClipViews.firstOrNull { it.element?.locked == true } ?: return
        binding.layoutPagClipController.removeView(view)
        pagStyledTextClipViews.remove(view)

        if (selectedView == view) {
            clearSelection()
        }

        // If another PAG view shares the removed view's uuid, it takes over the selection, is made
        // visible and locked.
        pagStyledTextClipViews.firstOrNull { it.element?.uuid == view.element?.uuid }?.let {
            selectedView?.setLocked(false)
            selectedView = it
            setElementVisible(it, true)
            it.setLocked(true)
        }
    }

    fun removeLockedStyledTextClipView() {
        val view =
            styledTextClipViews.firstOrNull { it.element?.locked == true } ?: return
        binding.layoutStyledTextClipController.removeView(view)
        styledTextClipViews.remove(view)

        if (selectedView == view) {
            clearSelection()
        }

        // Same takeover as for PAG views: a remaining view with the removed view's uuid becomes
        // the selection.
        styledTextClipViews.firstOrNull { it.element?.uuid == view.element?.uuid }?.let {
            selectedView?.setLocked(false)
            selectedView = it
            setElementVisible(it, true)
            it.setLocked(true)
        }
    }

    fun clearSelection() {
        selectedView?.setLocked(false)
        selectedView = null
    }

    /**
     * For captions, selecting null selects `captionView`; otherwise the selection is dropped only
     * if the caption holds it.
     */
    fun refreshSelection(isCaption: Boolean) {
        if (isCaption) {
            selectClip(null)
        } else {
            if (selectedView is CaptionView) {
                clearSelection()
            }
        }
    }

    fun selectClip(clipSelection: ClipSelection?) {
        // Unlocking the previous view first keeps at most one view locked.
        selectedView?.setLocked(false)
        selectedView = if (clipSelection == null) {
            captionView
        } else {
            // Matched by the ordinal of the selection's clip type; other types select nothing.
            when (clipSelection.type.ordinal) {
                0 -> {
                    styledTextClipViews.find { it.element?.uuid == clipSelection.uuid }
                }

                1 -> {
                    gifClipViews.find { it.element?.uuid == clipSelection.uuid }
                }

                2 -> {
                    imageClipViews.find { it.element?.uuid == clipSelection.uuid }
                }

                // Ordinal 3 and any ordinal above 5 fall to the else branch and leave nothing
                // selected.
                4, 5 -> {
                    pagStyledTextClipViews.find { it.element?.uuid == clipSelection.uuid }
                }

                else -> {
                    null
                }
            }
        }
        selectedView?.setLocked(true)
    }

    /** Whether [clip]'s element is the one selected on the layer. */
    fun isSelected(clip: Clip): Boolean = (selectedView as? TransformView<*>)?.element === clip

    /**
     * Called by the `touchEnable` setter before the field changes.
     */
    fun applyTouchEnable(value: Boolean) {
        styledTextClipViews.forEach { it.touchEnable = value }
        imageClipViews.forEach { it.touchEnable = value }
        videoClipViews.forEach { it.touchEnable = value }
        gifClipViews.forEach { it.touchEnable = value }
        pagStyledTextClipViews.forEach { it.touchEnable = value }
        captionView?.touchEnable = value
    }

    fun setElementClipRadius(radius: Float) {
        // The rounded clip applies to the element layer that holds all clip views.
        binding.layoutElement.radius = radius
    }

    companion object {
        const val INITIAL_VALUE = 0

        @JvmStatic
        fun setElementVisible(view: ElementView, isVisible: Boolean) {
            // INVISIBLE keeps the view's layout space, unlike GONE.
            view.visibility = if (isVisible) View.VISIBLE else View.INVISIBLE
        }

        @JvmStatic
        fun dispatchTouchToClips(targets: ArrayList<out TransformView<*>>, event: MotionEvent): Boolean {
            (targets.size - 1 downTo 0).forEach { i ->
                targets[i].run {
                    val clip = element as Clip?
                    if (clip != null && clip.isMuted && containsPoint(PointF(event.x, event.y))) {
                        release()
                        return true
                    }
                }
            }

            return false
        }
    }
}
