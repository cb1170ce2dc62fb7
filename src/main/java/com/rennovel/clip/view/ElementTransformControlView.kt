/*
 * Hosts the on-canvas overlay views for a project's clips: each add call creates a view for its
 * clip type, puts it in that type's container from the inflated layout, gives it the canvas size
 * and touch flag, and records it in a per-type list. Selection is one ElementView reference, and
 * every select, clear and remove path here deactivates the current one before replacing it. The
 * touch flag is pushed to every listed view and also stored, so views added later inherit it.
 * Alignment state lives in holders that a ComposeView reads, while the companion snaps a dragged
 * transform to other elements' alignment points or to the canvas center lines.
 */
package com.rennovel.clip.view

import android.content.Context
import android.graphics.PointF
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.cardview.widget.CardView
import androidx.compose.ui.platform.ComposeView
import androidx.constraintlayout.widget.ConstraintLayout
import com.rennovel.blink.android.R
import com.rennovel.clip.entity.project.Caption
import com.rennovel.clip.entity.project.Clip
import com.rennovel.clip.entity.project.GifClip
import com.rennovel.clip.entity.project.ImageClip
import com.rennovel.clip.entity.project.PagStyledTextClip
import com.rennovel.clip.entity.project.StyledTextClip
import com.rennovel.clip.entity.project.Transform
import com.rennovel.clip.entity.project.VideoClip
import com.rennovel.clip.view.control.ElementView
import kotlin.math.abs
import unnamed.AlignmentOffset
import unnamed.AlignmentUtils
import unnamed.ClipListenerAdapter
import unnamed.ClipSelectListener
import unnamed.ElementSelection
import unnamed.ElementTouchListener
import unnamed.ElementTransformBinding
import unnamed.MutableStateHolder
import unnamed.StateFactory
import unnamed.ViewFinder
import unnamed.WatermarkClip

/**
 * Its layout is inflated in init, so binding and all container views exist as soon as construction
 * ends, and the add methods rely on that.
 */
class ElementTransformControlView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null
) : FrameLayout(context, attrs, 0, 0) {
    /**
     * Assigned once in init from views looked up in the inflated layout; every container, guide
     * and the alignment ComposeView are reached through it.
     */
    private val binding: ElementTransformBinding

    private var touchDownX = 0f
    private var touchDownY = 0f
    private var touchLastX = 0f
    private var touchLastY = 0f
    private var zoomScale = 1f
    private var moveDistanceX = 0f
    private var moveDistanceY = 0f
    /**
     * Sentinel meaning no element; it is the start value of selectedIndex, hoverIndex and the
     * index in currentElementPosition.
     */
    private val noIndex = -1
    private var selectedIndex = noIndex
    private var hoverIndex = noIndex
    private var scaleStartX = 0f
    private var scaleStartY = 0f
    private var rotationStart = 0f
    private var scaleStart = 0f
    private var isMoving = false
    private var isRotating = false
    /**
     * Canvas size handed to each new clip view through setParentSize and used for the aspect ratio
     * in snapToAlignment; both start at 0.
     */
    private var canvasWidth = 0
    private var canvasHeight = 0

    /**
     * What selectElement(null) selects; while it is null, that call leaves nothing selected.
     */
    private var captionView: CaptionView? = null
    private var selectedElement: ElementView? = null

    /**
     * One list per clip view type, in insertion order; selectElement searches them by clip uuid
     * and applyTouchEnable walks all of them.
     */
    private val styledTextViews = ArrayList<StyledTextClipView>()
    private val imageViews = ArrayList<ImageClipView>()
    private val videoViews = ArrayList<VideoClipView>()
    private val gifViews = ArrayList<GifClipView>()
    private val pagViews = ArrayList<PagStyledTextClipView>()

    /**
     * Handed to each new view's ClipListenerAdapter; for styled text, a locked clip gets null
     * instead.
     */
    var captionSelectListener: ClipSelectListener? = null
    var styledTextSelectListener: ClipSelectListener? = null
    var imageSelectListener: ClipSelectListener? = null
    var videoSelectListener: ClipSelectListener? = null
    var gifSelectListener: ClipSelectListener? = null
    var pagSelectListener: ClipSelectListener? = null

    var onUnselectedClip: () -> Unit = {}

    /**
     * Copied onto each view the add methods create, so views added after a touchEnable change
     * still match it.
     */
    private var touchEnabled = false

    /**
     * Index and alignment offset of the element being touched, starting at noIndex and CENTER; the
     * Compose content passes it on as touchElementPosition.
     */
    private val elementPositionState: MutableStateHolder<Pair<Int, AlignmentOffset>> = StateFactory.mutableStateOf(Pair(noIndex, AlignmentOffset.CENTER))
    private var currentElementPosition: Pair<Int, AlignmentOffset>
        get() = elementPositionState.value
        set(value) {
            elementPositionState.value = value
        }

    private val captionVisibleState: MutableStateHolder<Boolean> = StateFactory.mutableStateOf(false)
    private var caption: Boolean
        get() = captionVisibleState.value
        set(value) {
            captionVisibleState.value = value
        }

    /**
     * Set true by the Compose onShowAlignmentGuides callback and false by hideSafeAreaGuides, and
     * read by the Compose content.
     */
    private val alignmentVisibleState: MutableStateHolder<Boolean> = StateFactory.mutableStateOf(false)
    private var alignmentVisible: Boolean
        get() = alignmentVisibleState.value
        set(value) {
            alignmentVisibleState.value = value
        }

    /**
     * Alignment points of the elements, replaced wholesale by updateAlignmentPoints; the Compose
     * content draws from it and snapToAlignment compares against it.
     */
    private val alignmentPointsState: MutableStateHolder<List<Pair<Int, AlignmentOffset>>> = StateFactory.mutableStateOf(emptyList())
    private var alignmentPoints: List<Pair<Int, AlignmentOffset>>
        get() = alignmentPointsState.value
        set(value) {
            alignmentPointsState.value = value
        }

    /**
     * Creates, attaches and registers a view for a PAG clip, then returns it so the caller can
     * keep it.
     */
    fun addPagClipView(clip: PagStyledTextClip): PagStyledTextClipView {
        val el = pagSelectListener
        // The when matches on the fixed class PagStyledTextClip::class, so it always yields the
        // PAG container and a new PagStyledTextClipView; the cast at the return depends on that.
        val (container, view) = when (PagStyledTextClip::class) {
            Caption::class           -> binding.layoutCaptionController to CaptionView(context)
            StyledTextClip::class    -> binding.layoutStyledTextClipController to StyledTextClipView(context)
            ImageClip::class         -> binding.layoutImageClipController to ImageClipView(context)
            VideoClip::class         -> binding.layoutVideoClipController to VideoClipView(context)
            GifClip::class           -> binding.layoutGifClipController to GifClipView(context)
            WatermarkClip::class     -> binding.layoutWatermarkController to WatermarkView(context)
            PagStyledTextClip::class -> binding.layoutPagClipController to PagStyledTextClipView(context)
            else                     -> null to null
        }
        if (container != null && view != null) {
            // Attached with wrap-content size, then given the canvas size and the current touch
            // flag before its listener is set.
            container.addView(view, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT)
            view.setParentSize(canvasWidth, canvasHeight)
            view.touchEnable = touchEnabled
            // The adapter gets pagSelectListener whether or not the clip is locked, unlike the
            // styled-text path.
            view.listener = ClipListenerAdapter(el, this, view, 2)
        }
        return (view as PagStyledTextClipView).also {
            it.setPagStyledTextClip(clip)
            it.setOverlay(clip.overlay)
            it.setStyle(clip.pagStyle)
            // An anchor is assigned only when the clip has a transform.
            clip.transform?.let { tf -> TransformView.assignTransformAnchor(it, tf) }
            // Registered after setup, so selectElement and applyTouchEnable see the view from here
            // on.
            pagViews.add(it)
        }
    }

    /**
     * Same steps as addPagClipView for a styled-text clip, returning the new view.
     */
    fun addStyledTextClipView(clip: StyledTextClip): StyledTextClipView {
        // A locked clip's adapter receives null in place of styledTextSelectListener.
        val el = if(clip.isLocked) null else styledTextSelectListener
        // As in addPagClipView, the fixed subject StyledTextClip::class always picks the
        // styled-text container and view.
        val (container, view) = when (StyledTextClip::class) {
            Caption::class           -> binding.layoutCaptionController to CaptionView(context)
            StyledTextClip::class    -> binding.layoutStyledTextClipController to StyledTextClipView(context)
            ImageClip::class         -> binding.layoutImageClipController to ImageClipView(context)
            VideoClip::class         -> binding.layoutVideoClipController to VideoClipView(context)
            GifClip::class           -> binding.layoutGifClipController to GifClipView(context)
            WatermarkClip::class     -> binding.layoutWatermarkController to WatermarkView(context)
            PagStyledTextClip::class -> binding.layoutPagClipController to PagStyledTextClipView(context)
            else                     -> null to null
        }
        if (container != null && view != null) {
            container.addView(view, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT)
            view.setParentSize(canvasWidth, canvasHeight)
            view.touchEnable = touchEnabled
            view.listener = ClipListenerAdapter(el, this, view, 3)
        }
        return (view as StyledTextClipView).also {
            it.element = clip
            // Overlay and text style are set only when the clip has a textOverlay; with none,
            // neither is set.
            clip.textOverlay?.let { ov ->
                it.setOverlay(ov)
                it.setStyle(clip.textStyle)
            }
            clip.transform?.let { tf -> TransformView.assignTransformAnchor(it, tf) }
            styledTextViews.add(it)
        }
    }

    /**
     * True only when the selected view is a PAG or styled-text view whose clip is locked; no
     * selection, a null element or any other view type gives false.
     */
    fun isSelectedClipLocked(): Boolean{
        var isLock = false
        if(selectedElement is PagStyledTextClipView){
            val clip = (selectedElement as PagStyledTextClipView).element as PagStyledTextClip?
            if(clip?.isLocked == true) isLock = true
        }
        // Skipped once the PAG check has already found a lock.
        if(!isLock && selectedElement is StyledTextClipView){
            val clip = (selectedElement as StyledTextClipView).element as StyledTextClip?
            if(clip?.isLocked == true) isLock = true
        }
        return isLock
    }

    /**
     * Each transform becomes one point through AlignmentUtils.toAlignmentPoint, in list order; an
     * empty list clears the points.
     */
    fun updateAlignmentPoints(transformList: List<Transform>){
        alignmentPoints = transformList.map { transform ->
            val alignmentPoint = AlignmentUtils.toAlignmentPoint(transform)
            alignmentPoint
        }
    }

    /**
     * Removes the first PAG view whose clip is locked, at most one per call, then hands the
     * selection to a remaining PAG view whose clip has the same uuid; with no locked view nothing
     * changes.
     */
    fun removePagClipView(){
        val lockClipUuid = pagViews.firstOrNull { (it.element as PagStyledTextClip?)?.isLocked == true }
        if(lockClipUuid != null){
            binding.layoutPagClipController.removeView(lockClipUuid)
            pagViews.remove(lockClipUuid)
            // Clearing first keeps selectedElement from pointing at a detached view when no
            // replacement turns up below.
            if(selectedElement == lockClipUuid) clearSelection()

            // Select the remaining view that shows the same clip
            val removeElementUuid = (lockClipUuid.element as PagStyledTextClip?)?.uuid
            val addClip = pagViews.firstOrNull { (it.element as PagStyledTextClip?)?.uuid == removeElementUuid }
            if(addClip != null){
                // After clearSelection above, the current selection may already be null, so this
                // deactivation is optional.
                selectedElement?.setActive(false)
                selectedElement = addClip
                // The replacement is forced to VISIBLE, whatever its earlier visibility, before it
                // is made active.
                setElementVisible(addClip, true)
                addClip.setActive(true)
            }
        }
    }

    /**
     * Same steps as removePagClipView, over the styled-text views and their container.
     */
    fun removeStyledTextClipView(){
        val lockClipUuid = styledTextViews.firstOrNull { (it.element as StyledTextClip?)?.isLocked == true }
        if(lockClipUuid != null){
            binding.layoutStyledTextClipController.removeView(lockClipUuid)
            styledTextViews.remove(lockClipUuid)
            if(selectedElement == lockClipUuid) clearSelection()

            // Select the remaining view that shows the same clip
            val removeElementUuid = (lockClipUuid.element as StyledTextClip?)?.uuid
            val addClip = styledTextViews.firstOrNull { (it.element as StyledTextClip?)?.uuid == removeElementUuid }
            if(addClip != null){
                selectedElement?.setActive(false)
                selectedElement = addClip
                setElementVisible(addClip, true)
                addClip.setActive(true)
            }
        }
    }

    fun clearSelection() {
        selectedElement?.setActive(false)
        selectedElement = null
    }

    /**
     * true selects the caption view; false clears only when the caption is the current selection,
     * leaving any other element's selection alone.
     */
    fun setCaptionSelected(selected: Boolean) {
        if (selected) {
            selectElement(null)
        } else if (selectedElement is CaptionView) {
            clearSelection()
        }
    }

    /**
     * Deactivates the old selection, then finds the new one: null means the caption view,
     * otherwise the list for the kind is searched for the first view whose clip uuid equals
     * selection.id, e.g. Kind.Gif looks only in gifViews.
     */
    fun selectElement(selection: ElementSelection?) {
        selectedElement?.setActive(false)
        selectedElement = when (selection) {
            null                                                    -> captionView
            else -> when (selection.kind) {
                ElementSelection.Kind.StyledText                    -> styledTextViews.firstOrNull { (it.element as StyledTextClip?)?.uuid == selection.id }
                ElementSelection.Kind.Gif                           -> gifViews.firstOrNull { (it.element as GifClip?)?.uuid == selection.id }
                ElementSelection.Kind.Image                         -> imageViews.firstOrNull { (it.element as ImageClip?)?.uuid == selection.id }
                // MaskPag and Pag both resolve against the PAG view list.
                ElementSelection.Kind.MaskPag, ElementSelection.Kind.Pag -> pagViews.firstOrNull { (it.element as PagStyledTextClip?)?.uuid == selection.id }
                else                                                -> null
            }
        }
        selectedElement?.setActive(true)
    }

    /**
     * Sets the corner radius of the element card, the same view that receives the element touch
     * listener in init.
     */
    fun setElementClipRadius(radius: Float) {
        binding.layoutElement.setRadius(radius)
    }


    /**
     * The setter pushes the value to existing views first, then stores it for views added later.
     */
    var touchEnable: Boolean
        get() = touchEnabled
        set(value) {
            applyTouchEnable(value)
            touchEnabled = value
        }

    /**
     * Does not update touchEnabled, so calling it directly leaves views added afterwards on the
     * stored value.
     */
    fun applyTouchEnable(value: Boolean) {
        styledTextViews.forEach { it.touchEnable = value }
        imageViews.forEach { it.touchEnable = value }
        videoViews.forEach { it.touchEnable = value }
        gifViews.forEach { it.touchEnable = value }
        pagViews.forEach { it.touchEnable = value }
        captionView?.touchEnable = value
    }

    init {
        // Inflated without attaching and then added as a child, so rootView refers to the layout
        // root itself.
        val rootView = LayoutInflater.from(context).inflate(R.layout.layout_title_transform_control, this, false)
        addView(rootView)

        // Child views are looked up in layout order; the first missing one fails the inflation
        fun missingView(id: Int) =
            NullPointerException("Missing required view with ID: " + rootView.resources.getResourceName(id))

        val insideSafeArea = ViewFinder.findChildViewById(R.id.inside_safe_area, rootView) as FrameLayout?
            ?: throw missingView(R.id.inside_safe_area)
        val insideSafeAreaBottom = ViewFinder.findChildViewById(R.id.inside_safe_area_bottom, rootView)
            ?: throw missingView(R.id.inside_safe_area_bottom)
        val insideSafeAreaLeft = ViewFinder.findChildViewById(R.id.inside_safe_area_left, rootView)
            ?: throw missingView(R.id.inside_safe_area_left)
        val insideSafeAreaRight = ViewFinder.findChildViewById(R.id.inside_safe_area_right, rootView)
            ?: throw missingView(R.id.inside_safe_area_right)
        val layoutCaptionController = ViewFinder.findChildViewById(R.id.layout_caption_controller, rootView) as FrameLayout?
            ?: throw missingView(R.id.layout_caption_controller)
        val layoutComposeAlignmentLine = ViewFinder.findChildViewById(R.id.layout_compose_alignment_line, rootView) as ComposeView?
            ?: throw missingView(R.id.layout_compose_alignment_line)
        val layoutElement = ViewFinder.findChildViewById(R.id.layout_element, rootView) as CardView?
            ?: throw missingView(R.id.layout_element)
        val layoutElementController = ViewFinder.findChildViewById(R.id.layout_element_controller, rootView) as ElementControllerView?
            ?: throw missingView(R.id.layout_element_controller)
        val layoutGifClipController = ViewFinder.findChildViewById(R.id.layout_gif_clip_controller, rootView) as FrameLayout?
            ?: throw missingView(R.id.layout_gif_clip_controller)
        val layoutImageClipController = ViewFinder.findChildViewById(R.id.layout_image_clip_controller, rootView) as FrameLayout?
            ?: throw missingView(R.id.layout_image_clip_controller)
        val layoutPagClipController = ViewFinder.findChildViewById(R.id.layout_pag_clip_controller, rootView) as FrameLayout?
            ?: throw missingView(R.id.layout_pag_clip_controller)
        val layoutStyledTextClipController = ViewFinder.findChildViewById(R.id.layout_styled_text_clip_controller, rootView) as FrameLayout?
            ?: throw missingView(R.id.layout_styled_text_clip_controller)
        val layoutVideoClipController = ViewFinder.findChildViewById(R.id.layout_video_clip_controller, rootView) as FrameLayout?
            ?: throw missingView(R.id.layout_video_clip_controller)
        val layoutWatermarkController = ViewFinder.findChildViewById(R.id.layout_watermark_controller, rootView) as FrameLayout?
            ?: throw missingView(R.id.layout_watermark_controller)

        // The cast assumes the layout root is a ConstraintLayout; any other root type throws
        // ClassCastException here.
        binding = ElementTransformBinding(
            rootView as ConstraintLayout,
            insideSafeArea,
            insideSafeAreaBottom,
            insideSafeAreaLeft,
            insideSafeAreaRight,
            layoutCaptionController,
            layoutComposeAlignmentLine,
            layoutElement,
            layoutElementController,
            layoutGifClipController,
            layoutImageClipController,
            layoutPagClipController,
            layoutStyledTextClipController,
            layoutVideoClipController,
            layoutWatermarkController
        )

        // Touches on the element card go to an ElementTouchListener bound to this view.
        binding.layoutElement.setOnTouchListener(ElementTouchListener(this, 4))
        // The content reads the three state values when it composes; its callbacks let the Compose
        // overlay hide the safe-area guides or show the alignment guides.
        binding.layoutComposeAlignmentLine.setContent {
            val alignmentVisible = alignmentVisible
            val alignmentPoints = alignmentPoints
            val touchElementPosition = currentElementPosition
            AlignmentComposable(
                alignmentVisible = alignmentVisible,
                alignmentPoints = alignmentPoints,
                touchElementPosition = touchElementPosition,
                onHideSafeAreaGuides = { binding.hideSafeAreaGuides() },
                onShowAlignmentGuides = { showAlignmentGuides() }
            )
        }
    }

    private fun showAlignmentGuides() {
        this.alignmentVisible = true
    }

    /**
     * Hides the bottom, left and right guides and the alignment guides; the inside_safe_area view
     * itself is not touched.
     */
    private fun ElementTransformBinding.hideSafeAreaGuides() {
        insideSafeAreaLeft.visibility = View.GONE
        insideSafeAreaRight.visibility = View.GONE
        insideSafeAreaBottom.visibility = View.GONE
        alignmentVisible = false
    }

    companion object {
        /**
         * Scans from the end of the list, so later entries are tried first, and releases the first
         * enabled clip whose view hit-tests the event point; an empty list or no hit returns
         * false.
         */
        fun dispatchTouchToClips(
            list: List<TransformView>,
            event: MotionEvent
        ): Boolean {
            for (i in list.indices.reversed()) {
                val element = list[i].element as Clip?
                if (element != null && element.enabled && list[i].hitTest(PointF(event.x, event.y))) {
                    list[i].release()
                    return true
                }
            }
            return false
        }

        /**
         * Snaps the element to the nearest alignment point when requested and one is close enough,
         * otherwise to the canvas center lines when the element is near them.
         */
        fun snapToAlignment(
            controlView: ElementTransformControlView,
            view: TransformView,
            applyPositionSnapping: Boolean,
            transform: Transform,
        ) {
            // With canvasHeight 0 the float division gives Infinity, or NaN if the width is 0 too,
            // rather than throwing.
            val aspectRatio = controlView.canvasWidth.toFloat() / controlView.canvasHeight
            val gravity = AlignmentUtils.toAlignmentPoint(transform)
            // Candidate snap targets, worked out by AlignmentUtils from the stored alignment
            // points and this element's own point.
            val axisLines = AlignmentUtils.otherAlignmentOffsets(
                controlView.alignmentPoints,
                gravity
            )
            // p.x and p.y are assigned together with the view's centered position in both
            // branches.
            val p = transform.translation
            // Point snapping runs only when requested and at least one candidate is near;
            // otherwise center-line snapping runs, also whenever applyPositionSnapping is false.
            if (applyPositionSnapping &&
                AlignmentUtils.nearbyAlignmentOffsets(axisLines, gravity.second, aspectRatio).isNotEmpty()
            ) {
                val position = gravity.second
                // The target is the closest of all candidates by Manhattan distance, not only the
                // nearby ones; from (0.3, 0.4), a candidate at (0.32, 0.41) scores 0.03 and beats
                // one at (0.5, 0.5), which scores 0.3.
                val minGravity = axisLines.minByOrNull { vec ->
                    abs(vec.x - position.x) + abs(vec.y - position.y)
                }
                if (minGravity != null) {
                    p.x = minGravity.x
                    p.y = minGravity.y
                    view.setCenteredPosition(
                        minGravity.x,
                        minGravity.y
                    )
                }
            } else {
                // x snaps within 0.044444446 of the center and y within that band scaled by the
                // aspect ratio; on a 1080x1920 canvas the ratio is 0.5625 and the y band about
                // 0.025, so a point at (0.48, 0.46) snaps x to 0.5 (0.02 < 0.044) but keeps y
                // (0.04 > 0.025).
                val snappedX = abs(gravity.second.x - 0.5f) < 0.044444446f
                val snappedY = abs(gravity.second.y - 0.5f) < aspectRatio * 0.044444446f
                if (snappedX || snappedY) {
                    // An axis that did not snap keeps the translation's current value rather than
                    // the alignment point's, before both go to the view.
                    val guideX = if (snappedX) 0.5f else p.x
                    p.x = guideX
                    val guideY = if (snappedY) 0.5f else p.y
                    p.y = guideY
                    view.setCenteredPosition(
                        guideX,
                        guideY
                    )
                }
            }
        }

        /**
         * INVISIBLE hides the view but keeps its layout space, unlike GONE.
         */
        fun setElementVisible(view: ElementView, visible: Boolean) {
            view.visibility = if (visible) View.VISIBLE else View.INVISIBLE
        }
    }
}
