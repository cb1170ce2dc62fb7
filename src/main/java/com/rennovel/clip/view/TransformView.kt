/*
 * Keeps a movable, scalable and rotatable element view in step with its Transform, whose
 * translation is stored as a fraction of the parent size. Touch handlers feed angles and scale
 * values in; each writes the view property, stores the value in transform and then calls
 * applyTransform, which reports the change through the ClipListenerAdapter and lays out the shared
 * element controller. buildMatrix is the one place that maps the view rectangle into parent
 * pixels, and both hitTest and applyTransform depend on it. parentWidth, parentHeight and the size
 * set by resize must be in place before positions or hit tests mean anything.
 */
package com.rennovel.clip.view

import android.content.Context
import android.graphics.Matrix
import android.graphics.PointF
import android.graphics.Rect
import android.graphics.RectF
import android.util.AttributeSet
import android.util.Size
import android.view.View
import com.rennovel.clip.entity.project.Caption
import com.rennovel.clip.entity.project.Transform
import com.rennovel.clip.view.control.ElementView
import unnamed.AnchorPoint
import unnamed.ClipListenerAdapter
import unnamed.ElementListener
import unnamed.TransformViewBinding
import unnamed.ViewSizeUtils
import unnamed.defaultTransform
import unnamed.pointsOf

abstract class TransformView<T>(
  context: Context,
  attributeSet: AttributeSet?
) : ElementView(
  context,
  attributeSet,
  0,
  0
) {
  
  /**
   * Left open and uninitialised here, so each subclass supplies the inflated layout.
   */
  open lateinit var binding: TransformViewBinding
  
  var element: T? = null
  var listener: ElementListener? = null
  
  /**
   * Upper and lower bounds that setOpacity clamps its value into before it applies a uniform
   * scale.
   */
  open var maxScale: Float = Float.MAX_VALUE
  open var minScale: Float = 0f
  
  /**
   * Translation is held in parent-size fractions, so it is multiplied by parentWidth and
   * parentHeight wherever pixels are needed.
   */
  var transform: Transform = defaultTransform()
  private var pivot: AnchorPoint = AnchorPoint.Center
  private var anchor: AnchorPoint = AnchorPoint.LeftTop
  
  /**
   * Measured in degrees, on each side of 0, 90, 180 and 270.
   */
  private val angleSnapThreshold: Float = 5f
  
  /**
   * Both stay 0 until setParentSize runs, and until then every translation works out to 0 pixels.
   */
  var parentWidth: Int = 0
  var parentHeight: Int = 0
  
  /**
   * Changed only by resize, which also keeps the view's pivot fixed on screen.
   */
  private var rectWidth: Int = 0
  private var rectHeight: Int = 0
  
  open val viewRectWidth: Int
    get() = rectWidth
  
  open val viewRectHeight: Int
    get() = rectHeight
  
  /**
   * Turning touch off deactivates the view first, so the shared controller is hidden before the
   * flag is stored.
   */
  open var touchEnable: Boolean = true
    set(value) {
      if (!value) setActive(false)
      field = value
    }
  
  open var showCloseButton: Boolean = true
  open var showTransformControlButton: Boolean = true
  open var showReplaceButton: Boolean = false
  
  /**
   * Maps the four corners of the view rectangle through buildMatrix, so the test follows rotation
   * and scale. With parent 1000x500, translation (0.5, 0.5), scale 1, rotation 0 and a 100x50
   * rect, the corners land at (450,225) to (550,275), and a touch at (500,250) falls between the
   * top and bottom edges and between the left and right edges, which is a hit.
   */
  final override fun hitTest(touchPoint: PointF): Boolean {
    if (!touchEnable) return false
    
    val relativeExtent = displayViewRect.let(::RectF)
    val modelMatrix = buildMatrix(relativeExtent)
    var hit = false
    
    with(relativeExtent) {
      val corner0 = floatArrayOf(left, top)
      val corner1 = floatArrayOf(right, top)
      val corner2 = floatArrayOf(right, bottom)
      val corner3 = floatArrayOf(left, bottom)
      
      modelMatrix.mapPoints(corner0)
      modelMatrix.mapPoints(corner1)
      modelMatrix.mapPoints(corner2)
      modelMatrix.mapPoints(corner3)
      
      // Inside when the point lies between both pairs of opposite edges
      hit = (sideOfLine(corner0, corner1, touchPoint) != sideOfLine(
        corner3,
        corner2,
        touchPoint
      )) && (sideOfLine(corner0, corner3, touchPoint) != sideOfLine(
        corner1,
        corner2,
        touchPoint
      ))
    }
    
    return hit
  }
  
  /**
   * Does nothing when there is no element. Otherwise it hands selection to the adapter's
   * transformView unless the selected clip is locked, then activates this view even if the clip is
   * locked.
   */
  final override fun release() {
    val elementCopy = element ?: return
    val listenerRef = listener
    when (val listenerCopy = listenerRef) {
      null -> Unit
      else -> {
        val adapter = listenerCopy as ClipListenerAdapter
        val controlCopy = adapter.control
        val target = adapter.transformView
        
        if (!controlCopy.isSelectedClipLocked()) {
          // Touch is switched back on for the target only after this control-wide call, so the
          // target's own setting is the last one applied to it.
          controlCopy.applyTouchEnable(false)
          
          controlCopy.selectedElement?.setActive(false)
          target.setActive(true)
          
          controlCopy.selectedElement = target
          target.touchEnable = true
          // The flag passed here is whether the element is a Caption.
          controlCopy.applyCaption(
            elementCopy is Caption,
          )
          adapter.selectListener?.onElementSelected(
            elementCopy,
            target.transform,
          )
        }
      }
    }
    setActive(true)
  }
  
  /**
   * The angle is first normalised into [0, 360), so -30 becomes 330. It then snaps within 5
   * degrees of a right angle: 3 and 357 become 0, 88 and 93 become 90. The bounds are strict, so 5
   * and 85 stay as they are.
   */
  final override fun setScale(angle: Float) {
    var min = angle % 360f
    
    if (min < 0f) min += 360f
    
    var degrees = min
    
    val threshold = angleSnapThreshold
    
    // Snap to the nearest right angle when within the threshold
    if (degrees < threshold || degrees > 360f - threshold) {
      degrees = 0f
    } else if (degrees > 90f - threshold && degrees < 90f + threshold) {
      degrees = 90f
    } else if (degrees > 180f - threshold && degrees < 180f + threshold) {
      degrees = 180f
    } else if (degrees > 270f - threshold && degrees < 270f + threshold) {
      degrees = 270f
    }
    
    // The snapped value goes both to the view and into transform, and applyTransform is then
    // called without the layout-guide step.
    rotate(degrees)
    
    transform.apply {
      rotation.degrees = degrees
      applyTransform(this, false)
    }
  }
  
  /**
   * Activation binds the transform and the controller-rect size to the shared controller and sets
   * which of its buttons show, while deactivation hides it. Every kind branch makes the same
   * calls, and nothing happens without an element and a listener.
   */
  final override fun setActive(active: Boolean) {
    when (active) {
      true -> {
        // The size is read before the null checks, but it is only used once both pass.
        val sizeRect = controllerViewRect
        val relativeSize = Size(
          sizeRect.width(),
          sizeRect.height(),
        )
        
        element ?: return
        val listenerRef = listener ?: return
        
        val transformFlow = transform
        val showCloseBtn = showCloseButton
        val showFlowBtn = showTransformControlButton
        val showReplaceBtn = showReplaceButton
        
        with(listenerRef as ClipListenerAdapter) {
          val controlCopy = control
          when (kind) {
            0 -> {
              controlCopy.binding.layoutElementController.bindTransform(transformFlow, relativeSize)
              
              controlCopy.binding.layoutElementController.setControlsVisibility(
                showCloseBtn,
                showFlowBtn,
                showReplaceBtn,
              )
            }
            
            1 -> {
              controlCopy.binding.layoutElementController.bindTransform(transformFlow, relativeSize)
              
              controlCopy.binding.layoutElementController.setControlsVisibility(
                showCloseBtn,
                showFlowBtn,
                showReplaceBtn,
              )
            }
            
            2 -> {
              controlCopy.binding.layoutElementController.bindTransform(transformFlow, relativeSize)
              
              controlCopy.binding.layoutElementController.setControlsVisibility(
                showCloseBtn,
                showFlowBtn,
                showReplaceBtn,
              )
            }
            
            3 -> {
              controlCopy.binding.layoutElementController.bindTransform(transformFlow, relativeSize)
              
              controlCopy.binding.layoutElementController.setControlsVisibility(
                showCloseBtn,
                showFlowBtn,
                showReplaceBtn,
              )
            }
            
            else -> {
              controlCopy.binding.layoutElementController.bindTransform(transformFlow, relativeSize)
              
              controlCopy.binding.layoutElementController.setControlsVisibility(
                showCloseBtn,
                showFlowBtn,
                showReplaceBtn,
              )
            }
          }
        }
      }
      
      false -> {
        element ?: return
        val listenerRef = listener ?: return
        
        with(listenerRef as ClipListenerAdapter) {
          val controlCopy = control
          when (kind) {
            0 -> {
              controlCopy.binding.layoutElementController.hide()
            }
            
            1 -> {
              controlCopy.binding.layoutElementController.hide()
            }
            
            2 -> {
              controlCopy.binding.layoutElementController.hide()
            }
            
            3 -> {
              controlCopy.binding.layoutElementController.hide()
            }
            
            else -> {
              controlCopy.binding.layoutElementController.hide()
            }
          }
        }
      }
    }
  }
  
  /**
   * Clamps the value into [minScale, maxScale] and applies it as a uniform scale. For example,
   * -0.5 becomes 0 with the default bounds, and 5 becomes 3 if a subclass sets maxScale to 3. The
   * value is written to the view, then to transform.scale, then pushed through applyTransform.
   */
  final override fun setOpacity(value: Float) {
    val scaleValue = value.coerceIn(minScale, maxScale)
    
    setScale(
      scaleValue,
      scaleValue,
    )
    
    transform.apply {
      scale.apply {
        x = scaleValue
        y = scaleValue
      }
      applyTransform(this, false)
    }
  }
  
  /**
   * Turns the fractional transform into view pixels: the anchor is added to the translation in
   * parent units, and the pivot fraction of the view size is subtracted. For example, with anchor
   * x 0, pivot x 0.5, translation x 0.25, parentWidth 800 and viewRectWidth 200, x = 200 - 100 =
   * 100.
   */
  open fun updateViewFromTransform() {
    x = (parentWidth * (transform.translation.x + anchor.x)) - (pivot.x * viewRectWidth)
    y =
      (parentHeight * (transform.translation.y + anchor.y)) - (pivot.y * viewRectHeight)
    rotation = transform.rotation.degrees
    scaleX = transform.scale.x
    scaleY = transform.scale.y
  }
  
  /**
   * Both rectangles start at the origin and have the size set by resize; they are open so
   * subclasses can report different extents for the controller and for hit testing.
   */
  open val controllerViewRect: Rect
    get() = Rect(
      0,
      0,
      rectWidth,
      rectHeight,
    )
  
  open val displayViewRect: Rect
    get() = Rect(
      0,
      0,
      rectWidth,
      rectHeight,
    )
  
  open val translateX: Float
    get() = x
  
  open val translateY: Float
    get() = y
  
  /**
   * The smaller of the two parent dimensions, for example 1080 for a 1080x1920 parent.
   */
  val resolution: Int
    get() = parentWidth.coerceAtMost(
      parentHeight,
    )
  
  /**
   * Moves the rect's centre onto the translated point, using only its width and height, so the
   * rect is assumed to start at the origin. It then scales and rotates about that same point,
   * giving rotate(scale(translate(p))). The matrix always reads the view's own transform property.
   */
  fun buildMatrix(rect: RectF): Matrix {
    val matrixInstance = Matrix()
    with(transform) {
      val xValue = translation.x * parentWidth
      val yValue = translation.y * parentHeight
      
      matrixInstance.setTranslate(
        xValue - rect.width() / 2f,
        yValue - rect.height() / 2f,
      )
      matrixInstance.postScale(
        scale.x,
        scale.y,
        xValue,
        yValue,
      )
      matrixInstance.postRotate(
        rotation.degrees,
        xValue,
        yValue,
      )
    }
    return matrixInstance
  }
  
  open fun setParentSize(width: Int, height: Int) {
    parentWidth = width
    parentHeight = height
  }
  
  /**
   * The bounds come from the view's transform property through buildMatrix, while the listener and
   * the controller receive the transform parameter. mapRect gives the axis-aligned box of the
   * rotated rect, and roundOut widens it to whole pixels. Nothing is reported if element or
   * listener is null.
   */
  fun applyTransform(transform: Transform, initLayout: Boolean) {
    val elementCopy = element ?: return
    val schedule = controllerViewRect
    val extent = schedule.let(::RectF)
    buildMatrix(extent).mapRect(extent)
    
    val listenerRef = listener ?: return
    val rect = Rect()
    extent.roundOut(rect)
    
    with(listenerRef as ClipListenerAdapter) {
      // Caption safe-area margins, scaled from a 360-unit wide reference canvas
      var safeLeft = 0f
      var safeTop = 0f
      
      val controlCopy = control
      
      val selectListener = selectListener
      
      when (kind) {
        0 -> {
          selectListener?.onElementTransformed(
            elementCopy,
            transform,
          )
          // Only captions update the safe-area indicators; for other elements they keep their last
          // visibility. As an example, with canvas 720x1280 and a root layout of the same size,
          // safeLeft is 72 and safeTop is 240, so the left mark shows when rect.left < 72 and the
          // bottom mark shows when rect.bottom > 1040. safeTop is scaled from the canvas width,
          // not its height.
          if (elementCopy is Caption) {
            safeLeft = controlCopy.canvasWidth / 360f * 36f - (
              controlCopy.binding.rootLayout.width - controlCopy.canvasWidth
              ) / 2f
            safeTop = controlCopy.canvasWidth / 360f * 120f - (
              controlCopy.binding.rootLayout.height - controlCopy.canvasHeight
              ) / 2f
            
            controlCopy.binding.insideSafeAreaLeft.visibility =
              if (rect.left < safeLeft) View.VISIBLE else View.GONE
            controlCopy.binding.insideSafeAreaRight.visibility =
              if (rect.right > controlCopy.canvasWidth - safeLeft) View.VISIBLE else View.GONE
            controlCopy.binding.insideSafeAreaBottom.visibility =
              if (rect.bottom > controlCopy.canvasHeight - safeTop) View.VISIBLE else View.GONE
          }
          // Alignment guides and the current corner points are pushed only on an initial layout.
          // The controller is laid out on every call.
          if (initLayout) {
            controlCopy.apply {
              showAlignmentGuides()
              applyCurrentPosition(
                transform.pointsOf(),
              )
            }
          }
          controlCopy.binding.layoutElementController.layoutElement(transform)
        }
        
        1 -> {
          selectListener?.onElementTransformed(
            elementCopy,
            transform,
          )

          if (elementCopy is Caption) {
            safeLeft = controlCopy.canvasWidth / 360f * 36f - (
              controlCopy.binding.rootLayout.width - controlCopy.canvasWidth
              ) / 2f
            safeTop = controlCopy.canvasWidth / 360f * 120f - (
              controlCopy.binding.rootLayout.height - controlCopy.canvasHeight
              ) / 2f
            
            controlCopy.binding.insideSafeAreaLeft.visibility =
              if (rect.left < safeLeft) View.VISIBLE else View.GONE
            controlCopy.binding.insideSafeAreaRight.visibility =
              if (rect.right > controlCopy.canvasWidth - safeLeft) View.VISIBLE else View.GONE
            controlCopy.binding.insideSafeAreaBottom.visibility =
              if (rect.bottom > controlCopy.canvasHeight - safeTop) View.VISIBLE else View.GONE
          }
          if (initLayout) {
            controlCopy.apply {
              showAlignmentGuides()
              applyCurrentPosition(
                transform.pointsOf(),
              )
            }
          }
          controlCopy.binding.layoutElementController.layoutElement(transform)
        }
        
        2 -> {
          selectListener?.onElementTransformed(
            elementCopy,
            transform,
          )
          if (elementCopy is Caption) {
            safeLeft = controlCopy.canvasWidth / 360f * 36f - (
              controlCopy.binding.rootLayout.width - controlCopy.canvasWidth
              ) / 2f
            safeTop = controlCopy.canvasWidth / 360f * 120f - (
              controlCopy.binding.rootLayout.height - controlCopy.canvasHeight
              ) / 2f
            
            controlCopy.binding.insideSafeAreaLeft.visibility =
              if (rect.left < safeLeft) View.VISIBLE else View.GONE
            controlCopy.binding.insideSafeAreaRight.visibility =
              if (rect.right > controlCopy.canvasWidth - safeLeft) View.VISIBLE else View.GONE
            controlCopy.binding.insideSafeAreaBottom.visibility =
              if (rect.bottom > controlCopy.canvasHeight - safeTop) View.VISIBLE else View.GONE
          }
          if (initLayout) {
            controlCopy.apply {
              showAlignmentGuides()
              applyCurrentPosition(
                transform.pointsOf(),
              )
            }
          }
          controlCopy.binding.layoutElementController.layoutElement(transform)
        }
        
        3 -> {
          selectListener?.onElementTransformed(
            elementCopy,
            transform,
          )
          if (elementCopy is Caption) {
            safeLeft = controlCopy.canvasWidth / 360f * 36f - (
              controlCopy.binding.rootLayout.width - controlCopy.canvasWidth
              ) / 2f
            safeTop = controlCopy.canvasWidth / 360f * 120f - (
              controlCopy.binding.rootLayout.height - controlCopy.canvasHeight
              ) / 2f
            
            controlCopy.binding.insideSafeAreaLeft.visibility =
              if (rect.left < safeLeft) View.VISIBLE else View.GONE
            controlCopy.binding.insideSafeAreaRight.visibility =
              if (rect.right > controlCopy.canvasWidth - safeLeft) View.VISIBLE else View.GONE
            controlCopy.binding.insideSafeAreaBottom.visibility =
              if (rect.bottom > controlCopy.canvasHeight - safeTop) View.VISIBLE else View.GONE
          }
          if (initLayout) {
            controlCopy.apply {
              showAlignmentGuides()
              applyCurrentPosition(
                transform.pointsOf(),
              )
            }
          }
          controlCopy.binding.layoutElementController.layoutElement(transform)
        }
        
        else -> {
          selectListener?.onElementTransformed(
            elementCopy,
            transform,
          )
          if (elementCopy is Caption) {
            safeLeft = controlCopy.canvasWidth / 360f * 36f - (
              controlCopy.binding.rootLayout.width - controlCopy.canvasWidth
              ) / 2f
            safeTop = controlCopy.canvasWidth / 360f * 120f - (
              controlCopy.binding.rootLayout.height - controlCopy.canvasHeight
              ) / 2f
            
            controlCopy.binding.insideSafeAreaLeft.visibility =
              if (rect.left < safeLeft) View.VISIBLE else View.GONE
            controlCopy.binding.insideSafeAreaRight.visibility =
              if (rect.right > controlCopy.canvasWidth - safeLeft) View.VISIBLE else View.GONE
            controlCopy.binding.insideSafeAreaBottom.visibility =
              if (rect.bottom > controlCopy.canvasHeight - safeTop) View.VISIBLE else View.GONE
          }
          if (initLayout) {
            controlCopy.apply {
              showAlignmentGuides()
              applyCurrentPosition(
                transform.pointsOf(),
              )
            }
          }
          controlCopy.binding.layoutElementController.layoutElement(transform)
        }
      }
    }
  }
  
  /**
   * Writes raw view pixels and leaves transform unchanged.
   */
  open fun setPosition(x: Float, y: Float) {
    this.x = x
    this.y = y
  }
  
  open fun setScale(scaleX: Float, scaleY: Float) {
    this.scaleX = scaleX
    this.scaleY = scaleY
  }
  
  /**
   * Centres the view on a fraction of the parent. For example, 0.5 with parentWidth 1000 and
   * viewRectWidth 200 gives x = 400.
   */
  fun setCenteredPosition(xRatio: Float, yRatio: Float) {
    setPosition(
      x = parentWidth * xRatio - viewRectWidth / 2f,
      y = parentHeight * yRatio - viewRectHeight / 2f,
    )
  }
  
  fun resize(newSize: Size) {
    // Keep the pivot point in place while the view size changes
    x -= pivot.x * (newSize.width - rectWidth)
    y -= pivot.y * (newSize.height - rectHeight)
    rectWidth = newSize.width
    rectHeight = newSize.height
    ViewSizeUtils.notifySizeChanged(
      this,
      newSize,
    )
  }
  
  companion object {
    
    // Sign of the cross product: which side of the line start->end the point lies on
    fun sideOfLine(start: FloatArray, end: FloatArray, point: PointF): Boolean = (end[0] - start[0]) * (
      point.y - start[1]
      ) - (end[1] - start[1]) * (point.x - start[0]) > 0f
    
    /**
     * Replaces the view's transform and resets its pivot and anchor, then repositions it straight
     * away. It is declared in the companion so it can set the private pivot and anchor, and the
     * result depends on setParentSize having run first.
     */
    fun assignTransformAnchor(view: TransformView<*>, transform: Transform) {
      view.apply {
        val anchorValue = AnchorPoint.LeftTop
        val pivotValue = AnchorPoint.Center
        
        this.transform = transform
        this.pivot = pivotValue
        this.anchor = anchorValue
        
        updateViewFromTransform()
      }
    }
  }
}
