/*
 * Places an element view inside a parent from a Transform whose translation is a fraction of the
 * parent size, and handles rotation, scaling, hit testing and locking of the on-screen controller.
 * applyTransformToView turns the transform into View position, rotation and scale, while
 * createTransformMatrix builds the same placement as a Matrix for hit tests and guide rectangles.
 * rotateTo and scaleTo write both the view and the transform, then call updateGuides, which
 * toggles alignment dividers and caption safe-area markers and forwards the change to the
 * listener's callback. Parent size starts at zero, so setParentSize should run before positions
 * are applied.
 */
package com.rennovel.vlogger.android.clip.view

import android.content.Context
import android.graphics.Matrix
import android.graphics.PointF
import android.graphics.Rect
import android.graphics.RectF
import android.util.AttributeSet
import android.util.Size
import android.view.View
import com.rennovel.vlogger.android.clip.entity.project.Caption
import com.rennovel.vlogger.android.clip.entity.project.Transform
import com.rennovel.vlogger.android.view.control.ElementView
import unnamed.AlignType
import unnamed.AnchorPosition
import unnamed.ClipViewBinding
import unnamed.ElementViewListener
import unnamed.ViewLayoutUtils
import unnamed.defaultTransform

abstract class TransformView<T>(context: Context, attrs: AttributeSet?) : ElementView(context, attrs, 0, 0) {
    companion object {
        // 점 p가 p1 → p2 직선의 어느 쪽에 있는지 판별
        @JvmStatic
        fun isLeftOfLine(p1: FloatArray, p2: FloatArray, p: PointF): Boolean {
            // Sign of the cross product of (p2 - p1) and (p - p1); a point exactly on the line
            // gives false. Example: p1 (0,0), p2 (1,0), p (0,1) gives 1*1 - 0*0 = 1, so true.
            return (p2[0] - p1[0]) * (p.y - p1[1]) - (p2[1] - p1[1]) * (p.x - p1[0]) > 0
        }

        @JvmStatic
        fun applyTransform(view: TransformView<*>, transform: Transform) {
            // Resets pivot to the view centre and anchor to the top-left before applying, so the
            // position is computed from these fixed anchors.
            view.transform = transform
            view.pivot = AnchorPosition.Center
            view.anchor = AnchorPosition.LeftTop
            view.applyTransformToView()
        }
    }

    /**
     * rotateTo snaps only inside the open range of ±5 degrees around 0, 90, 180 and 270.
     */
    private val snapThreshold = 5f // 스냅 임계값 (도 단위)

    var element: T? = null
    var transform: Transform = defaultTransform()
    private var pivot: AnchorPosition = AnchorPosition.Center
    private var anchor: AnchorPosition = AnchorPosition.LeftTop
    var listener: ElementViewListener? = null
    var parentWidth = 0
    var parentHeight = 0
    open var maxScale = Float.MAX_VALUE
    open var minScale = 0f
    private var rectWidth = 0
    private var rectHeight = 0
    open val viewRectWidth: Int
        get() {
            return rectWidth
        }
    open val viewRectHeight: Int
        get() {
            return rectHeight
        }
    open var touchEnable: Boolean = true
        set(value) {
            // Turning touch off also unlocks the view, which hides the shared controller when an
            // element and listener exist.
            if (!value) {
                setLocked(false)
            }
            field = value
        }
    open var showCloseButton: Boolean = true
    open var showReplaceButton: Boolean = false
    open var showTransformControlButton: Boolean = true
    open lateinit var binding: ClipViewBinding

    open fun applyTransformToView() {
        // Anchor and translation are parent fractions; the pivot fraction of the view size is
        // subtracted. Example with anchor x 0 and pivot x 0.5: translation 0.5, parent 1000, width
        // 200 gives 500 - 100 = 400.
        x = (transform.translation.x + anchor.x) * parentWidth - pivot.x * viewRectWidth
        y = (transform.translation.y + anchor.y) * parentHeight - pivot.y * viewRectHeight
        rotation = transform.rotation.z
        scaleX = transform.scale.x
        scaleY = transform.scale.y
    }

    /**
     * Sizes the controller and the guide rectangle, while displayViewRect is used for hit testing;
     * subclasses may override them separately.
     */
    open val controllerViewRect: Rect
        get() {
            return Rect(0, 0, rectWidth, rectHeight)
        }

    open val displayViewRect: Rect
        get() {
            return Rect(0, 0, rectWidth, rectHeight)
        }

    val resolution: Int
        get() {
            // The smaller of the two parent sides, e.g. 1080 for a 1080 by 1920 parent.
            return parentWidth.coerceAtMost(parentHeight)
        }

    open val translateX: Float
        get() {
            return this@TransformView.x
        }

    open val translateY: Float
        get() {
            return this@TransformView.y
        }

    open fun setScale(scaleX: Float, scaleY: Float) {
        this@TransformView.scaleX = scaleX
        this@TransformView.scaleY = scaleY
    }

    open fun setPosition(x: Float, y: Float) {
        this@TransformView.x = x
        this@TransformView.y = y
    }

    /**
     * Centres the rect on the translation point, then scales and rotates about that point.
     * Example: parent 1000x500, translation (0.5, 0.5), rect 200x100 gives centre (500, 250) and a
     * translate of (400, 200).
     */
    fun createTransformMatrix(rect: RectF): Matrix {
        val matrix = Matrix()
        val px = transform.translation.x * parentWidth
        val py = transform.translation.y * parentHeight
        val pivotX = px - rect.width() / 2
        val pivotY = py - rect.height() / 2
        matrix.setTranslate(pivotX, pivotY)
        matrix.postScale(transform.scale.x, transform.scale.y, px, py)
        matrix.postRotate(transform.rotation.z, px, py)
        return matrix
    }

    open fun setParentSize(width: Int, height: Int) {
        parentWidth = width
        parentHeight = height
    }

    fun resize(newSize: Size) {
        // Shifts the position by the pivot share of the size change so the pivot point stays put:
        // pivot x 0.5 and width 200 to 300 moves x left by 50.
        x -= pivot.x * (newSize.width - rectWidth)
        y -= pivot.y * (newSize.height - rectHeight)
        rectWidth = newSize.width
        rectHeight = newSize.height
        ViewLayoutUtils.setSize(this, newSize)
    }

    /**
     * The guide rectangle uses the view's own transform; the transform argument is only forwarded
     * to the callback and the controller layout.
     */
    fun updateGuides(transform: Transform, alignType: AlignType?) {
        val element = this.element ?: return

        val origin = RectF(controllerViewRect)
        val matrix = createTransformMatrix(origin)
        matrix.mapRect(origin)

        val handler = listener ?: return

        val rect = Rect()
        origin.roundOut(rect)

        val callback = handler.callback
        val controlView = handler.controlView
        val binding = controlView.binding
        // A null alignType, as passed by rotateTo and scaleTo, hides both dividers.
        binding.dividerHorizontal.visibility = if(alignType == AlignType.centerHorizontal) View.VISIBLE else View.GONE
        binding.dividerVertical.visibility = if(alignType == AlignType.centerVertical) View.VISIBLE else View.GONE
        if (callback != null) {
            callback.onTransformChanged(element, transform)
        }

        if (element is Caption) {
            // Margins scale with the canvas width: 36/360 of 1080 is 108. The offset subtracts
            // half the gap between the reference view and the canvas.
            val guideMargin = controlView.canvasWidth / 360f * 36f
            val textLineOffsetX = (binding.referenceView.width - controlView.canvasWidth) / 2f
            val guideX = guideMargin - textLineOffsetX
            binding.insideSafeAreaLeft.visibility = if (rect.left < guideX) View.VISIBLE else View.GONE
            binding.insideSafeAreaRight.visibility =
                if (rect.right > (controlView.canvasWidth - guideX)) View.VISIBLE else View.GONE

            // The bottom margin is 120/360 of the canvas width, e.g. 360 for a width of 1080.
            val guideMarginBottom = controlView.canvasWidth / 360f * 120f
            val textLineOffsetY = (binding.referenceView.height - controlView.canvasHeight) / 2f
            val guideY = guideMarginBottom - textLineOffsetY
            binding.insideSafeAreaBottom.visibility =
                if (rect.bottom > (controlView.canvasHeight - guideY)) View.VISIBLE else View.GONE
        }
        binding.layoutElementController.updateLayout(transform)
    }

    final override fun containsPoint(touchPoint: PointF): Boolean {
        if (!touchEnable) {
            return false
        }

        // 터치 지점이 변환된 표시 영역 안에 있는지 확인
        val rect = RectF(displayViewRect)
        val matrix = createTransformMatrix(rect)
        // The four corners are mapped separately so the rotated quadrilateral can be tested edge
        // by edge.
        val lt = floatArrayOf(rect.left, rect.top)
        val rt = floatArrayOf(rect.right, rect.top)
        val rb = floatArrayOf(rect.right, rect.bottom)
        val lb = floatArrayOf(rect.left, rect.bottom)

        matrix.mapPoints(lt)
        matrix.mapPoints(rt)
        matrix.mapPoints(rb)
        matrix.mapPoints(lb)

        // Top and bottom edges run the same way, so a point lying between them is on opposite
        // sides of each; the left and right edges are tested the same way.
        val triangle1Inner = isLeftOfLine(lt, rt, touchPoint) != isLeftOfLine(lb, rb, touchPoint)
        val triangle2Inner = isLeftOfLine(lt, lb, touchPoint) != isLeftOfLine(rt, rb, touchPoint)

        if (triangle1Inner && triangle2Inner) {
            return true
        } else {
            return false
        }
    }

    /**
     * Does nothing without an element; without a listener it only locks this view.
     */
    final override fun release() {
        if(element == null) {
        } else {
            val handler = listener
            if (handler != null) {
                val view = handler.view
                val controlView = handler.controlView
                // The previous selection is unlocked before the new view is locked and selected,
                // so the shared controller is hidden and then bound again.
                if(controlView.isSelectedElementLocked() == false) {
                    controlView.applyTouchEnable(false)
                    controlView.selectedView?.setLocked(false)
                    view.setLocked(true)
                    controlView.selectedView = view
                    view.touchEnable = true
                }
            }
            setLocked(true)
        }
    }

    final override fun rotateTo(degrees: Float) {
        // Brings any angle into [0, 360): -30 becomes 330. Then 87 snaps to 90, while 85 stays 85
        // because the bounds are strict.
        var normalizedRotation = degrees % 360
        if (normalizedRotation < 0) normalizedRotation += 360

        // 스냅 처리
        val snappedRotation = when {
            normalizedRotation < snapThreshold || normalizedRotation > 360 - snapThreshold -> 0f
            normalizedRotation > 90 - snapThreshold && normalizedRotation < 90 + snapThreshold -> 90f
            normalizedRotation > 180 - snapThreshold && normalizedRotation < 180 + snapThreshold -> 180f
            normalizedRotation > 270 - snapThreshold && normalizedRotation < 270 + snapThreshold -> 270f
            else -> normalizedRotation
        }

        // The snapped angle goes to both the view and the transform so that hit tests and guides
        // match what is drawn.
        rotateElement(snappedRotation)
        transform.rotation.z = snappedRotation
        updateGuides(transform, null)
    }

    final override fun setLocked(locked: Boolean) {
        // Locking binds the shared controller to this transform and the controller size, and
        // routes its events to the listener; unlocking hides it.
        if (locked) {
            val controllerRect = controllerViewRect
            val size = Size(controllerRect.width(), controllerRect.height())
            if(element == null) {
            } else {
                val handler = listener ?: return
                val controlView = handler.controlView

                val binding = controlView.binding
                binding.layoutElementController.bind(transform, size)
                binding.layoutElementController.listener = handler
                binding.layoutElementController.setControlsVisibility(
                    showCloseButton,
                    showTransformControlButton,
                    showReplaceButton,
                )
            }
        } else {
            if(element == null) {
            } else {
                val handler = listener ?: return
                val controlView = handler.controlView

                val binding = controlView.binding
                binding.layoutElementController.hide()
            }
        }
    }

    final override fun scaleTo(scale: Float) {
        // Both axes get the same clamped value, so scaling stays uniform: with limits 0.5 to 3, a
        // scale of 4 becomes 3.
        val adjustedX = scale.coerceIn(minScale, maxScale)
        val adjustedY = scale.coerceIn(minScale, maxScale)

        setScale(adjustedX, adjustedY)
        transform.scale.x = adjustedX
        transform.scale.y = adjustedY

        updateGuides(transform, null)
    }
}
