/*
 * Routes Android touch events for the clip editor to one of three handlers chosen by an integer
 * type: a plain gesture detector, a control handle that rotates and scales the selected element
 * around its centre, or the canvas control that picks, drags, snaps, pinch-rotates and
 * pinch-scales elements. Each handler keeps its gesture state in fields of its target view, so the
 * down event must record the start values that later move and up events compare against. Dragging
 * and pinching share the selected view: a second finger turns dragging off and switches move
 * handling to two-pointer rotation and scale. On release, the selected element is reported to its
 * listener.
 */
package unnamed

import android.graphics.PointF
import android.view.GestureDetector
import android.view.MotionEvent
import android.view.View
import com.rennovel.vlogger.android.clip.entity.project.Caption
import com.rennovel.vlogger.android.clip.view.CaptionView
import com.rennovel.vlogger.android.clip.view.ElementControllerView
import com.rennovel.vlogger.android.clip.view.ElementTransformControlView
import com.rennovel.vlogger.android.clip.view.GifClipView
import com.rennovel.vlogger.android.clip.view.ImageClipView
import com.rennovel.vlogger.android.clip.view.PagStyledTextClipView
import com.rennovel.vlogger.android.clip.view.StyledTextClipView
import com.rennovel.vlogger.android.clip.view.TransformView
import com.rennovel.vlogger.android.clip.view.VideoClipView
import com.rennovel.vlogger.android.clip.view.WatermarkView
import kotlin.math.atan2
import kotlin.math.pow
import kotlin.math.sqrt

/**
 * The type picks how target is cast: 3 for a GestureDetector, 4 for an ElementControllerView, and
 * any other value for an ElementTransformControlView; a target of the wrong class fails with a
 * ClassCastException on the first event.
 */
class TouchListenerTask(val target: Any, val type: Int) : View.OnTouchListener {

    override fun onTouch(v: View, event: MotionEvent): Boolean {
        when (type) {
            3 -> {
                val detector = target as GestureDetector
                // The detector's own result is returned, so whether this listener keeps receiving
                // the gesture depends on the detector.
                return detector.onTouchEvent(event)
            }

            4 -> {
                // ElementControllerView touch listener
                val controllerView = target as ElementControllerView
                // elementOffset is shared between down and move: down stores the centre point, and
                // every later move measures angles and distances against it.
                val elementOffset = controllerView.elementOffset

                return when (event.action) {
                    MotionEvent.ACTION_DOWN -> {
                        // The start point, rotation and scale at touch-down are kept on the view,
                        // so move applies changes relative to them instead of adding up per-event
                        // deltas.
                        controllerView.touchStartX = event.rawX
                        controllerView.touchStartY = event.rawY
                        val transform = controllerView.transform
                        controllerView.touchDownRawY = transform.rotation.z
                        controllerView.zoom = transform.scale.x

                        // The centre of the handle view comes from its x, y and size, truncated to
                        // whole pixels.
                        elementOffset.x = (controllerView.x + controllerView.width / 2).toInt()
                        elementOffset.y = (controllerView.y + controllerView.height / 2).toInt()
                        val y = elementOffset.y
                        // This is the initial distance from the finger to the centre, and it
                        // becomes the divisor of the scale ratio in move; a touch 30 right of and
                        // 40 below the centre gives 50.
                        controllerView.touchDownRawX = sqrt(((controllerView.touchStartX - elementOffset.x) * (controllerView.touchStartX - elementOffset.x)
                                + (controllerView.touchStartY - y) * (controllerView.touchStartY - y)).toDouble()).toFloat()
                        true
                    }

                    MotionEvent.ACTION_MOVE -> {
                        val ex = event.rawX
                        val ey = event.rawY
                        val sx = controllerView.touchStartX
                        val sy = controllerView.touchStartY
                        val cx = elementOffset.x.toFloat()
                        val cy = elementOffset.y.toFloat()

                        val listener = controllerView.listener
                        if (listener != null) {
                            // Rotate by the angle swept around the element centre
                            val previousRad = atan2(sy - cy, sx - cx)
                            val currentRad = atan2(ey - cy, ex - cx)
                            // Only delta is reduced modulo 360, because % binds tighter than +;
                            // the stored starting rotation is added unchanged.
                            val delta = Math.toDegrees(
                                (currentRad - previousRad).toDouble()
                            ).toFloat()
                            (listener as ElementViewListener).controlView.selectedView?.rotateTo(controllerView.touchDownRawY + delta % 360f)
                        }

                        val dx = event.rawX - elementOffset.x
                        val dy = event.rawY - elementOffset.y
                        // Scale is the ratio of the current finger distance to the initial one,
                        // times the scale at touch-down: an initial distance of 100, a current one
                        // of 150 and a starting scale of 1.2 give 1.8.
                        val touchRawY = sqrt((dx * dx + dy * dy).toDouble()).toFloat()
                        val scale = touchRawY / controllerView.touchDownRawX * controllerView.zoom

                        // Scaling is applied only when GeometryUtils.projection on these start,
                        // centre and current values returns a positive number; otherwise only the
                        // rotation above changes.
                        if (GeometryUtils.projection(sy, cy, ey - cy, (sx - cx) * (ex - cx)) > 0f) {
                            val scaleListener = controllerView.listener
                            if (scaleListener != null) {
                                (scaleListener as ElementViewListener).controlView.selectedView?.scaleTo(scale)
                            }
                        }
                        true
                    }

                    // On release, the selected view's element goes to the listener that this when
                    // assigns to its view class; a view with no element ends the handler early,
                    // and the event is still consumed.
                    MotionEvent.ACTION_UP -> {
                        val listener = controllerView.listener
                        if (listener != null) {
                            val elementListener = listener as ElementViewListener
                            val selectedView = elementListener.controlView.selectedView
                            if (selectedView != null) {
                                // Kotlin's when takes the first matching branch, and a view class
                                // that matches no branch reports nothing.
                                when (selectedView) {
                                    is CaptionView -> {
                                        val clip = selectedView.element ?: return true
                                        val handler = elementListener.controlView.textListener
                                        if (handler != null) handler.onTouchUp(clip)
                                    }

                                    is StyledTextClipView -> {
                                        val clip = selectedView.element ?: return true
                                        val handler = elementListener.controlView.captionListener
                                        if (handler != null) handler.onTouchUp(clip)
                                    }

                                    is ImageClipView -> {
                                        val clip = selectedView.element ?: return true
                                        val handler = elementListener.controlView.imageListener
                                        if (handler != null) handler.onTouchUp(clip)
                                    }

                                    is VideoClipView -> {
                                        selectedView.element
                                    }

                                    is GifClipView -> {
                                        val clip = selectedView.element ?: return true
                                        val handler = elementListener.controlView.videoListener
                                        if (handler != null) handler.onTouchUp(clip)
                                    }

                                    is WatermarkView -> {
                                        val clip = selectedView.element ?: return true
                                        val handler = elementListener.controlView.gifListener
                                        if (handler != null) handler.onTouchUp(clip)
                                    }

                                    is PagStyledTextClipView -> {
                                        val clip = selectedView.element ?: return true
                                        val handler = elementListener.controlView.pagListener
                                        if (handler != null) handler.onTouchUp(clip)
                                    }

                                    else -> {
                                    }
                                }
                            }
                        }
                        // Every action in this mode returns true, so the handle keeps receiving
                        // the whole gesture.
                        true
                    }

                    else -> true
                }
            }

            else -> {
                // ElementTransformControlView touch listener
                val control = target as ElementTransformControlView
                // Masking strips the pointer index bits, so secondary-finger down and up events
                // match ACTION_POINTER_DOWN and ACTION_POINTER_UP below.
                val action = event.action and MotionEvent.ACTION_MASK
                // Returning false on ACTION_DOWN tells Android not to deliver the rest of this
                // gesture to the listener.
                if (!control.touchEnable) return false

                return when (action) {
                    MotionEvent.ACTION_DOWN -> {
                        // The first finger's pointer id becomes the selected pointer for a later
                        // pinch.
                        control.selectedIndex = event.getPointerId(event.actionIndex)

                        // A locked element still takes the touch: it is released and scaling is
                        // set, which stops the up event from treating the touch as a tap that
                        // clears the selection.
                        if (control.isSelectedElementLocked()) {
                            control.selectedView?.release()
                            control.scaling = true
                        } else {
                            val first = control.selectedView
                            // Hit testing runs in order: the selected view, the PAG text clips,
                            // the caption, then the styled text, GIF, image and video clips; each
                            // || chain stops at the first dispatchTouchToClips call that returns
                            // true.
                            if ((first == null || !first.containsPoint(PointF(event.x, event.y))) &&
                                !ElementTransformControlView.dispatchTouchToClips(control.pagStyledTextClipViews, event)
                            ) {
                                // The caption counts only when it has a Caption element and
                                // contains the point.
                                if ((control.captionView?.element as Caption?) != null &&
                                    control.captionView?.containsPoint(PointF(event.x, event.y)) == true
                                ) {
                                    control.captionView?.release()
                                    control.scaling = true
                                } else if (ElementTransformControlView.dispatchTouchToClips(control.styledTextClipViews, event) ||
                                    ElementTransformControlView.dispatchTouchToClips(control.gifClipViews, event) ||
                                    ElementTransformControlView.dispatchTouchToClips(control.imageClipViews, event) ||
                                    ElementTransformControlView.dispatchTouchToClips(control.videoClipViews, event)
                                ) {
                                    // When nothing takes the touch, scaling keeps the false value
                                    // set by the last up, so a quick tap on empty space can clear
                                    // the selection.
                                    control.scaling = true
                                }
                            } else {
                                // Reaching this line means the selected view contains the point or
                                // a PAG text clip took the touch.
                                control.scaling = true
                            }
                        }

                        (control.selectedView as? TransformView<*>)?.let {
                            // Dragging starts from the view's current translation; move adds the
                            // finger's offset from lastX and lastY to these values.
                            control.startX = it.translateX
                            control.startY = it.translateY
                        }

                        // lastX and lastY are set only here, so move and up both measure total
                        // displacement from the point where the finger went down.
                        control.lastX = event.x
                        control.lastY = event.y
                        control.dragging = true
                        true
                    }

                    MotionEvent.ACTION_UP -> {
                        control.selectedIndex = control.invalidIndex
                        // A tap is shorter than 200 ms, moves less than 10 pixels and hit nothing
                        // at touch-down; a touch that goes down at (100, 100) and up at (106, 108)
                        // after 150 ms is exactly 10 away, so it is not a tap and the selection
                        // stays.
                        if (control.dragging &&
                            event.eventTime - event.downTime < 200 &&
                            sqrt(
                                (event.x - control.lastX).toDouble().pow(2.0)
                                        + (event.y - control.lastY).toDouble().pow(2.0)
                            ) < 10.0 &&
                            !control.scaling
                        ) {
                            control.onUnselectedClip()
                            control.clearSelection()
                        }

                        // Let the released element's callback refresh the controls and report the element
                        val selected = control.selectedView
                        // The element's listener refreshes its owner's touch state, hides the
                        // alignment and safe-area guides and reports the element, unless the
                        // owner's selected element is locked.
                        if (selected != null) {
                            val transformView = selected as TransformView<*>
                            val element = transformView.element
                            if (element != null) {
                                val callback = transformView.listener
                                if (callback != null) {
                                    val owner = callback.controlView
                                    if (!owner.isSelectedElementLocked()) {
                                        owner.applyTouchEnable(callback.view.touchEnable)
                                        val ownerBinding = owner.binding
                                        ownerBinding.dividerHorizontal.visibility = View.GONE
                                        ownerBinding.dividerVertical.visibility = View.GONE
                                        ownerBinding.insideSafeAreaLeft.visibility = View.GONE
                                        ownerBinding.insideSafeAreaRight.visibility = View.GONE
                                        ownerBinding.insideSafeAreaBottom.visibility = View.GONE
                                        val eventListener = callback.callback
                                        if (eventListener != null) {
                                            eventListener.onTouchUp(element)
                                        }
                                    }
                                }
                            }
                        }

                        // Resetting scaling here lets each new gesture start as a possible tap.
                        control.scaling = false
                        control.binding.dividerHorizontal.visibility = View.GONE
                        control.binding.dividerVertical.visibility = View.GONE
                        true
                    }

                    MotionEvent.ACTION_CANCEL -> {
                        // Cancel drops both pointers and dragging, so no move after it changes the
                        // element until a new down.
                        control.selectedIndex = control.invalidIndex
                        control.hoveredIndex = control.invalidIndex
                        control.dragging = false
                        true
                    }

                    MotionEvent.ACTION_POINTER_DOWN -> {
                        // A second pointer is recorded only when its id differs from the selected
                        // one.
                        val idx = event.getPointerId(event.actionIndex)
                        if (idx != control.selectedIndex) {
                            control.hoveredIndex = idx
                        }

                        // Both pointers must be set and below pointerCount before their
                        // coordinates are read, because getX and getY need an index inside this
                        // event.
                        if (control.selectedIndex != control.invalidIndex &&
                            control.hoveredIndex != control.invalidIndex &&
                            control.selectedIndex < event.pointerCount &&
                            control.hoveredIndex < event.pointerCount
                        ) {
                            // This records the starting pinch: the first pointer goes in
                            // firstPointerX and firstPointerY, the second pointer's x in
                            // secondPointerX and its y in scaleFactor, their distance in offsetX,
                            // and the element's rotation and scale in offsetY and scale.
                            control.firstPointerX = event.getX(control.selectedIndex)
                            control.firstPointerY = event.getY(control.selectedIndex)
                            control.secondPointerX = event.getX(control.hoveredIndex)
                            control.scaleFactor = event.getY(control.hoveredIndex)

                            val dx = event.getX(control.selectedIndex) - event.getX(control.hoveredIndex)
                            val dy = event.getY(control.selectedIndex) - event.getY(control.hoveredIndex)
                            control.offsetX = sqrt((dy * dy + dx * dx).toDouble()).toFloat()

                            val transformTarget = control.selectedView as? TransformView<*>
                            if (transformTarget != null) {
                                control.offsetY = transformTarget.transform.rotation.z
                                control.scale = transformTarget.transform.scale.x
                            }
                        }
                        // Turning dragging off switches move from translating to pinch rotation
                        // and scale until a new down turns it back on.
                        control.dragging = false
                        true
                    }

                    MotionEvent.ACTION_POINTER_UP -> {
                        // Lifting the selected pointer keeps both ids, while lifting any other
                        // pointer clears hoveredIndex; that stops the pinch, and dragging stays
                        // off.
                        if (event.getPointerId(event.actionIndex) == control.selectedIndex) {
                            // keep selection
                        } else {
                            control.hoveredIndex = control.invalidIndex
                        }
                        true
                    }

                    MotionEvent.ACTION_MOVE -> {
                        val target = control.selectedView
                        if (target != null) {
                            val transformView = target as TransformView<*>
                            if (transformView.touchEnable) {
                                if (control.dragging) {
                                    // The position is the translation at touch-down plus the
                                    // finger's total offset from the down point.
                                    val rawX = control.startX + event.x - control.lastX
                                    val rawY = control.startY + event.y - control.lastY

                                    val elementView = control.selectedView
                                    if (elementView != null) {
                                        val view = elementView as TransformView<*>
                                        var finalX = rawX
                                        var finalY = rawY
                                        var alignType: AlignType? = null

                                        // Snap to the centre when close enough, otherwise keep inside the parent
                                        if (kotlin.math.abs(
                                                (view.viewRectWidth - view.parentWidth) / 2f + finalX
                                            ) < view.parentWidth / 50f) {
                                            // The left edge snaps to the centred value when it is
                                            // within a 50th of the parent width: with a parent of
                                            // 1000 and a view of 200 the centred left is 400, so
                                            // any x strictly between 380 and 420 becomes 400.
                                            alignType = AlignType.centerVertical
                                            finalX = (view.parentWidth / 2f - view.viewRectWidth / 2f)
                                        } else {
                                            // Without a snap, x is clamped so at least half the
                                            // view's width stays inside the parent; for the sizes
                                            // above, the range is -100 to 900.
                                            finalX = finalX.coerceIn(-view.viewRectWidth / 2f, view.parentWidth - view.viewRectWidth / 2f)
                                        }

                                        if (kotlin.math.abs(
                                                (view.viewRectHeight - view.parentHeight) / 2f + finalY
                                            ) < view.parentHeight / 50f) {
                                            // The vertical snap works the same way with heights;
                                            // when both axes snap, alignType ends as
                                            // centerHorizontal because this assignment comes
                                            // second.
                                            alignType = AlignType.centerHorizontal
                                            finalY = (view.parentHeight / 2f - view.viewRectHeight / 2f)
                                        } else {
                                            finalY = finalY.coerceIn(-view.viewRectHeight / 2f, view.parentHeight - view.viewRectHeight / 2f)
                                        }

                                        view.setPosition(finalX, finalY)
                                        // Translation is stored as the view's centre as a fraction
                                        // of the parent: a left of 400 and a width of 200 in a
                                        // parent of 1000 give 0.5.
                                        view.transform.translation.x = (finalX + view.viewRectWidth / 2) / view.parentWidth
                                        view.transform.translation.y = (finalY + view.viewRectHeight / 2) / view.parentHeight
                                        view.updateGuides(view.transform, alignType)
                                    }
                                }

                                // Pinch handling runs on every move that has two valid pointers,
                                // whether or not dragging moved the view above.
                                if (control.selectedIndex != control.invalidIndex &&
                                    control.hoveredIndex != control.invalidIndex &&
                                    control.selectedIndex < event.pointerCount &&
                                    control.hoveredIndex < event.pointerCount
                                ) {
                                    val newX = event.getX(control.selectedIndex)
                                    val newY = event.getY(control.selectedIndex)
                                    val oldX = event.getX(control.hoveredIndex)
                                    val oldY = event.getY(control.hoveredIndex)

                                    // Rotation compares the angle of the line between the two
                                    // fingers now with its angle at pointer-down.
                                    val previousRad = atan2(
                                        control.scaleFactor - control.firstPointerY,
                                        control.secondPointerX - control.firstPointerX
                                    )
                                    val currentRad = atan2(oldY - newY, oldX - newX)
                                    var delta = Math.toDegrees(
                                        (previousRad - currentRad).toDouble()
                                    ).toFloat() % 360f
                                    // The difference is folded into -180 to 180 and negated, so it
                                    // equals the current angle minus the starting one: starting at
                                    // 170 degrees and now at -170 gives 340, which folds to -20
                                    // and negates to 20.
                                    if (delta < -180f) delta += 360f
                                    if (delta > 180f) delta -= 360f
                                    delta = -delta

                                    // Changes of one degree or less leave the rotation as it is,
                                    // so a pinch that only scales does not also turn the element.
                                    if (kotlin.math.abs(delta) > 1f) {
                                        control.selectedView?.rotateTo(control.offsetY + delta)
                                    }

                                    // Scale is the starting scale times the ratio of the current
                                    // finger distance to the starting one: 200 at pointer-down,
                                    // 300 now and a starting scale of 1.5 give 2.25.
                                    val ratio = Math.sqrt(
                                        ((event.getX(control.selectedIndex) - event.getX(control.hoveredIndex))
                                                * (event.getX(control.selectedIndex) - event.getX(control.hoveredIndex)) +
                                                (event.getY(control.selectedIndex) - event.getY(control.hoveredIndex))
                                                * (event.getY(control.selectedIndex) - event.getY(control.hoveredIndex))).toDouble()
                                    ).toFloat() / control.offsetX
                                    control.selectedView?.scaleTo(control.scale * ratio)
                                }
                            }
                        }
                        // Move always returns true, including when nothing is selected or the view
                        // has touch disabled.
                        true
                    }

                    else -> true
                }
            }
        }
    }
}
