/*
 * Overlays a border and close, replace and scale/rotate controls on a transformed element.
 * bindTransform stores the transform and element size, then calls layoutElement. layoutElement
 * sizes the border and controller layout and positions the controller within a base frame centred
 * in this view. If the controller is not laid out yet, positioning waits for a layout-change
 * listener, and each call replaces the previous one. Button clicks go to ControllerButtonAction
 * with codes 0 and 1; the scale/rotate button gets an ElementTouchListener.
 */
package com.rennovel.clip.view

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
import com.rennovel.clip.entity.project.Transform
import unnamed.AnchorPosition
import unnamed.ChildViewsBinding
import unnamed.ClickListenerAdapter
import unnamed.ControllerButtonAction
import unnamed.ControllerLayoutChangeListener
import unnamed.DisplayUtils
import unnamed.ElementControllerListener
import unnamed.ElementTouchListener
import unnamed.Transforms
import unnamed.ViewLookup
import unnamed.updateLayoutSize

class ElementControllerView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null
) : FrameLayout(context, attrs, 0, 0) {

    companion object {
        const val DEFAULT_INDEX = 0

        /**
         * Resets the anchor to LeftTop and the pivot to Center before each layout.
         */
        @JvmStatic
        fun bindTransform(view: ElementControllerView, transform: Transform, elementViewSize: Size) {
            view.apply {
                this.transform = transform
                this.elementSize = elementViewSize
                anchor = AnchorPosition.LeftTop
                pivot = AnchorPosition.Center
                layoutElement(transform)
            }
        }
    }

    /**
     * The base frame size, multiplied by scaleX and scaleY in layoutElement to place the
     * controller.
     */
    private var baseWidth = 1080
    private var baseHeight = 1920
    private var scaleX = 1f
    private var scaleY = 1f
    private var elementSize = Size(0, 0)
    private val binding: ChildViewsBinding
    private val dragPoint: Point = Point()
    private var touchStartX = 0f
    private var touchStartY = 0f
    private var scale = 1f
    private var scaleStart = 0f
    private var rotationStart = 0f
    /**
     * Saved by setControlsVisibility; layoutElement adds button room only if one of these is true.
     */
    private var closeEnabled = true
    private var scaleRotateEnabled = true
    private var replaceEnabled = false
    private var transform: Transform = Transforms.elementTransform()
    private var anchor: AnchorPosition = AnchorPosition.LeftTop
    private var pivot: AnchorPosition = AnchorPosition.Center
    var listener: ElementControllerListener? = null
    /**
     * The deferred placement listener still attached to the controller layout; it is removed
     * before a new layout so an old transform cannot overwrite a newer one.
     */
    private var pendingLayoutListener: View.OnLayoutChangeListener? = null

    init {
        val layoutRoot = LayoutInflater.from(context).inflate(R.layout.layout_element_controller, this, false)
        addView(layoutRoot)
        fun missingView(id: Int) = NullPointerException(
            "Missing required view with ID: " + layoutRoot.resources.getResourceName(id)
        )
        val closeButton = ViewLookup.findChildViewById(R.id.imageButton_close_control, layoutRoot) as MaterialButton?
            ?: throw missingView(R.id.imageButton_close_control)
        val replaceButton = ViewLookup.findChildViewById(R.id.imageButton_replace, layoutRoot) as MaterialButton?
            ?: throw missingView(R.id.imageButton_replace)
        val scaleRotateButton = ViewLookup.findChildViewById(R.id.imageButton_scale_rotate, layoutRoot) as MaterialButton?
            ?: throw missingView(R.id.imageButton_scale_rotate)
        val controllerLayout = ViewLookup.findChildViewById(R.id.layout_controller, layoutRoot) as ConstraintLayout?
            ?: throw missingView(R.id.layout_controller)
        val transformBorder = ViewLookup.findChildViewById(R.id.view_transform_border, layoutRoot) as MaterialCardView?
            ?: throw missingView(R.id.view_transform_border)
        // Binding order: close, replace, scale/rotate, controller layout, then border.
        binding = ChildViewsBinding(
            layoutRoot as FrameLayout, closeButton, replaceButton, scaleRotateButton, controllerLayout, transformBorder, 2
        )
        closeButton.setOnClickListener(ClickListenerAdapter(ControllerButtonAction(this, 0)))
        replaceButton.setOnClickListener(ClickListenerAdapter(ControllerButtonAction(this, 1)))
        scaleRotateButton.setOnTouchListener(ElementTouchListener(this, 3))
    }

    /**
     * INVISIBLE keeps the controller's layout space; setControlsVisibility makes it visible again.
     */
    fun hide() {
        // controller layout
        binding.fourthChild.visibility = View.INVISIBLE
    }

    fun setControlsVisibility(closeEnabled: Boolean, scaleRotateEnabled: Boolean, replaceEnabled: Boolean) {
        binding.fourthChild.visibility = View.VISIBLE
        this.closeEnabled = closeEnabled
        this.scaleRotateEnabled = scaleRotateEnabled
        this.replaceEnabled = replaceEnabled
        // replace, close and scale/rotate buttons
        binding.secondChild.visibility = if (replaceEnabled) View.VISIBLE else View.GONE
        binding.firstChild.visibility = if (closeEnabled) View.VISIBLE else View.GONE
        binding.thirdChild.visibility = if (!scaleRotateEnabled) View.GONE else View.VISIBLE
    }

    fun layoutElement(transform: Transform) {
        val baseWidth = baseWidth * scaleX
        val baseHeight = baseHeight * scaleY
        // Example: a 200x100 element at scale 1.5 gives 300x150; if dpToPx returns 3, the stroke
        // raises this to 306x156.
        var borderSize = Size(
            (elementSize.width * transform.scale.x * scaleX).toInt(),
            (elementSize.height * transform.scale.y * scaleY).toInt()
        )
        val strokeWidth = DisplayUtils.dpToPx(context, 1.5f)
        borderSize = Size(
            borderSize.width + strokeWidth * 2,
            borderSize.height + strokeWidth * 2
        )
        // transform border
        binding.fifthChild.updateLayoutSize(borderSize)
        val needControlView = closeEnabled || scaleRotateEnabled || replaceEnabled
        if (needControlView) {
            // Adds 16dp on each side, and vertically also twice the replace button's height, which
            // is 0 before that button is laid out; e.g. 64px and 80px turn 306x156 into 370x380.
            val offset = DisplayUtils.dpToPx(context, 16f) * 2
            val controlOffset = offset + binding.secondChild.height * 2
            borderSize = Size(
                borderSize.width + offset,
                borderSize.height + controlOffset
            )
        }
        // controller layout
        binding.fourthChild.updateLayoutSize(borderSize)
        pendingLayoutListener?.let { binding.fourthChild.removeOnLayoutChangeListener(it) }
        pendingLayoutListener = null
        // Places the controller now only when its size is final; otherwise the listener applies
        // the same values after the next layout.
        if (binding.fourthChild.isLaidOut && !binding.fourthChild.isLayoutRequested) {
            binding.fourthChild.apply {
                // The base frame is centred in this view; with anchor.x 0, pivot.x 0.5 and
                // translation.x 0.5, a 1080 frame and a 370 border give x = 540 - 185 = 355.
                x = (this@ElementControllerView.width - baseWidth) / 2 +
                        ((anchor.x + transform.translation.x) * baseWidth - pivot.x * borderSize.width)
                y = (this@ElementControllerView.height - baseHeight) / 2 +
                        ((anchor.y + transform.translation.y) * baseHeight - pivot.y * borderSize.height)
                rotation = transform.rotation.angle
            }
        } else {
            binding.fourthChild.apply {
                val layoutListener =
                    ControllerLayoutChangeListener(this@ElementControllerView, transform, baseWidth, borderSize, baseHeight)
                pendingLayoutListener = layoutListener
                addOnLayoutChangeListener(layoutListener)
            }
        }
    }
}
