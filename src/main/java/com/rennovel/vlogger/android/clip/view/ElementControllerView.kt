/*
 * Overlays an editing frame on one canvas element: a border sized to the element's scaled size,
 * plus close, replace and scale/rotate buttons inside a controller layout. bind stores the
 * element's transform, size, anchor and pivot, then calls updateLayout. updateLayout maps canvas
 * units to screen pixels with canvasScaleX/Y, then sizes, places and rotates the controller.
 * Placement happens at once if the controller is already laid out; otherwise it waits for the
 * controller's next layout change. Button clicks go to listener, and touches on the scale/rotate
 * button go to a TouchListenerTask built with this view.
 */
package com.rennovel.vlogger.android.clip.view

import android.content.Context
import android.graphics.Point
import android.util.AttributeSet
import android.util.Size
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import androidx.constraintlayout.widget.ConstraintLayout
import com.google.android.material.button.MaterialButton
import com.google.android.material.card.MaterialCardView
import com.rennovel.blink.android.R
import com.rennovel.vlogger.android.clip.entity.project.Transform
import unnamed.AnchorPosition
import unnamed.DebouncedClickListener
import unnamed.ElementListener
import unnamed.LayoutBinding
import unnamed.TouchListenerTask
import unnamed.DisplayUtils
import unnamed.ViewLayoutUtils
import unnamed.ViewFinder
import unnamed.defaultTransform

class ElementControllerView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
) : FrameLayout(context, attrs, 0, 0) {

    /**
     * Inflates the layout and attaches it to this view, then looks up each child in a fixed order.
     * missingId is set just before each lookup, so the exception below names the first ID that was
     * not found.
     */
    private val binding: LayoutBinding = LayoutInflater
        .from(context)
        .inflate(R.layout.layout_element_controller, this, false)
        .also { addView(it) }
        .run {
            // Resolve the child views, reporting the first one that is missing
            var missingId = R.id.imageButton_close_control
            val closeButton = ViewFinder.findChildViewById(R.id.imageButton_close_control, this) as MaterialButton?
            if (closeButton != null) {
                missingId = R.id.imageButton_replace
                val replaceButton = ViewFinder.findChildViewById(R.id.imageButton_replace, this) as MaterialButton?
                if (replaceButton != null) {
                    missingId = R.id.imageButton_scale_rotate
                    val scaleRotateButton =
                        ViewFinder.findChildViewById(R.id.imageButton_scale_rotate, this) as MaterialButton?
                    if (scaleRotateButton != null) {
                        missingId = R.id.layout_controller
                        val controllerLayout =
                            ViewFinder.findChildViewById(R.id.layout_controller, this) as ConstraintLayout?
                        if (controllerLayout != null) {
                            missingId = R.id.view_transform_border
                            val borderView =
                                ViewFinder.findChildViewById(R.id.view_transform_border, this) as MaterialCardView?
                            if (borderView != null) {
                                return@run LayoutBinding(
                                    this as FrameLayout,
                                    closeButton,
                                    replaceButton,
                                    scaleRotateButton,
                                    controllerLayout,
                                    borderView,
                                    3
                                )
                            }
                        }
                    }
                }
            }
            // This is reached only when a lookup returned null.
            throw NullPointerException("Missing required view with ID: " + resources.getResourceName(missingId))
        }

    var touchStartX: Float = 0f
    var touchStartY: Float = 0f
    var touchDownRawX: Float = 0f
    var touchDownRawY: Float = 0f

    var listener: ElementListener? = null

    /**
     * This is the canvas size in canvas units. updateLayout multiplies it by canvasScaleX/Y to get
     * the canvas size on screen.
     */
    private var canvasWidth: Int = 1080
    private var canvasHeight: Int = 1920
    var canvasScaleX: Float = 1f
    var canvasScaleY: Float = 1f
    private var elementViewSize: Size = Size(0, 0)
    val elementOffset: Point = Point()
    /**
     * This holds the deferred positioning listener so that the next updateLayout can remove it.
     * Without it, each call would add another listener, and older ones would keep repositioning
     * the controller with stale sizes.
     */
    private var pendingLayoutListener: View.OnLayoutChangeListener? = null

    var transform: Transform = defaultTransform()
    private var anchor: AnchorPosition = AnchorPosition.LeftTop
    private var pivot: AnchorPosition = AnchorPosition.Center

    var zoom: Float = 1f

    /**
     * updateLayout reads these flags to decide whether to reserve room for the buttons around the
     * border.
     */
    var closeVisible: Boolean = true

    var scaleRotateVisible: Boolean = true

    var replaceVisible: Boolean = false

    init {
        with(binding) {
            closeButton.setOnClickListener(
                DebouncedClickListener { listener?.onCloseRequested() }
            )
            replaceButton.setOnClickListener(
                DebouncedClickListener { listener?.onReplaceConfirmation() }
            )
            scaleRotateButton.setOnTouchListener(TouchListenerTask(this@ElementControllerView, 4))
        }
    }

    fun hide() {
        // Hides the whole controller, border included. Only setControlsVisibility makes it visible
        // again.
        binding.controllerLayout.visibility = INVISIBLE
    }

    fun setControlsVisibility(closeButton: Boolean, scaleRotate: Boolean, replace: Boolean) {
        binding.controllerLayout.visibility = VISIBLE

        closeVisible = closeButton
        scaleRotateVisible = scaleRotate
        replaceVisible = replace

        // The flags are stored but updateLayout is not called here. The controller's size reflects
        // the new flags only on the next bind or updateLayout.
        binding.replaceButton.visibility = if (replace) VISIBLE else GONE
        binding.closeButton.visibility = if (closeButton) VISIBLE else GONE
        binding.scaleRotateButton.visibility = if (scaleRotate) VISIBLE else GONE
    }

    fun updateLayout(transform: Transform) {
        // For example, a 1080-wide canvas at canvasScaleX 0.5 gives cw = 540.
        val cw = canvasWidth * canvasScaleX
        val ch = canvasHeight * canvasScaleY
        // For example, a 200x100 element at transform scale 1.5x1 and canvas scale 0.5 gives
        // 150x50.
        val viewSize = Size(
            (elementViewSize.width * transform.scale.x * canvasScaleX).toInt(),
            (elementViewSize.height * transform.scale.y * canvasScaleY).toInt()
        )
        // This adds 1.5 dp on each side for the border. If dpToPx returns 3, the 150x50 element
        // becomes 156x56.
        val offset = DisplayUtils.dpToPx(context, 1.5f) * 2
        val boundSize = Size(
            viewSize.width + offset,
            viewSize.height + offset
        )
        ViewLayoutUtils.setSize(binding.borderView, boundSize)
        // If any button is visible, the controller gets 16 dp more on each side and two of
        // replaceButton's current heights vertically. That height is 0 until the button has been
        // laid out.
        val controllerSize = if ((closeVisible || scaleRotateVisible || replaceVisible)) {
            val layoutOffset = DisplayUtils.dpToPx(context, 16f) * 2
            val layoutSize = Size(
                boundSize.width + layoutOffset,
                boundSize.height + binding.replaceButton.height * 2 + layoutOffset
            )
            layoutSize
        } else {
            boundSize
        }
        val controllerView = binding.controllerLayout
        ViewLayoutUtils.setSize(controllerView, controllerSize)
        pendingLayoutListener?.let { controllerView.removeOnLayoutChangeListener(it) }
        pendingLayoutListener = null
        // Positions are computed only after layout, because the formula needs the final width and
        // height. anchor plus translation gives a fraction of the canvas. The pivot fraction of
        // controllerSize is subtracted so the pivot lands on that point, and (width - cw) / 2
        // centres the canvas in this view. Example: cw 540, anchor.x 0, translation.x 0.5,
        // controller width 200, pivot.x 0.5, view width 1000 gives 270 - 100 + 230 = 400.
        if (controllerView.isLaidOut && !controllerView.isLayoutRequested) {
            controllerView.x =
                ((cw * (anchor.x + transform.translation.x)) - (controllerSize.width * pivot.x)) + ((width - cw) / 2)
            controllerView.y =
                ((ch * (anchor.y + transform.translation.y)) - (controllerSize.height * pivot.y)) + ((height - ch) / 2)
            controllerView.rotation = transform.rotation.z
        } else {
            // cw, ch, controllerSize and transform are captured from this call. anchor, pivot,
            // width and height are read when the listener fires. The listener stays attached, so
            // it reapplies the position on every layout change until the next updateLayout removes
            // it.
            val layoutListener = View.OnLayoutChangeListener { _, _, _, _, _, _, _, _, _ ->
                controllerView.x =
                    ((cw * (anchor.x + transform.translation.x)) - (controllerSize.width * pivot.x)) + ((width - cw) / 2)
                controllerView.y =
                    ((ch * (anchor.y + transform.translation.y)) - (controllerSize.height * pivot.y)) + ((height - ch) / 2)
                controllerView.rotation = transform.rotation.z
            }
            pendingLayoutListener = layoutListener
            controllerView.addOnLayoutChangeListener(layoutListener)
        }
    }

    fun bind(
        transform: Transform,
        elementViewSize: Size,
        anchor: AnchorPosition = AnchorPosition.LeftTop,
        pivot: AnchorPosition = AnchorPosition.Center,
    ) {
        // All fields are set before updateLayout, because updateLayout reads elementViewSize,
        // anchor and pivot from fields and takes only transform as a parameter.
        this.transform = transform
        this.elementViewSize = elementViewSize
        this.anchor = anchor
        this.pivot = pivot
        updateLayout(transform)
    }

    companion object {
        const val DEFAULT_FLAGS = 0
    }
}
