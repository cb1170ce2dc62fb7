/*
 * Handles touches on a ScriptTextFragment view, with the behaviour chosen by variant. Variant 0
 * drags the view and opens the settings dialog on a short tap, and variant 1 resizes the view and
 * publishes its rect to recordViewModel. Variants 2 to 5 hand events to handleTouch, and any other
 * value drags the view and dispatches action 101 on a short tap. Dragging relies on
 * recordTouchDown storing the touch and view start positions at ACTION_DOWN.
 */
package unnamed

import android.graphics.Rect
import android.view.MotionEvent
import android.view.View

class DragTouchListener(
    private val owner: ScriptTextFragment,
    private val variant: Int
) : View.OnTouchListener {
    override fun onTouch(v: View, event: MotionEvent): Boolean {
        when (variant) {
            // Drag to move the view; a short tap opens the settings dialog
            0 -> {
                val b = owner
                when (event.action) {
                    MotionEvent.ACTION_DOWN -> b.recordTouchDown(event)
                    MotionEvent.ACTION_MOVE -> {
                        // The new position is the view's start position plus the finger's
                        // movement, so a view at 100 touched at 300 and dragged to 350 goes to
                        // 150.
                        b.clampAndMoveView(
                            newX = event.rawX + b.viewStartX - b.touchStartX,
                            newY = event.rawY + b.viewStartY - b.touchStartY
                        )
                    }

                    MotionEvent.ACTION_UP -> {
                        val dx = event.rawX - b.touchStartX
                        val dy = event.rawY - b.touchStartY
                        // A tap means the finger moved less than 10px in total and was down for
                        // under 200ms. Moving dx 6 and dy 8 gives exactly 10, which does not count
                        // as a tap.
                        if (Math.sqrt(Math.pow(dy.toDouble(), 2.0) + Math.pow(dx.toDouble(), 2.0)) < 10.0 && event.eventTime - event.downTime < 200L) {
                            b.showSettingsDialog()
                        }
                    }
                }
                // Returning false leaves the event for other handlers.
                return false
            }
            // Drag to resize the view
            1 -> {
                val b = owner
                when (event.action) {
                    MotionEvent.ACTION_DOWN -> {
                        // These values are saved on down so each move is measured against the same
                        // starting size and position. isLocked stays true until the finger lifts.
                        b.lastX = event.rawX
                        b.lastY = event.rawY
                        b.lastWidth = b.viewWidth
                        b.lastHeight = b.viewHeight
                        b.lastTouchX = b.viewX
                        b.lastTouchY = b.viewY
                        b.isLocked = true
                    }

                    MotionEvent.ACTION_MOVE -> {
                        // At rotation 90 or 180 the horizontal drag is reversed. With lastWidth
                        // 400, dragging +50 at rotation 90 gives 350.
                        val t = b.lastWidth + (event.rawX - b.lastX) * when (b.rotation) {
                            90, 180 -> -1
                            else -> 1
                        }
                        val t2 = b.lastHeight + (event.rawY - b.lastY) * when (b.rotation) {
                            -90, 180 -> -1
                            else -> 1
                        }
                        val newWidth = t.toInt()
                        val newHeight = t2.toInt()
                        val scrollViewWidth = (b.screenWidthLazy.value as Number).toInt()
                        // The width changes only if it stays below the screen width and is at
                        // least the screenWidthLazy value; otherwise the old width is kept. Height
                        // uses half of screenHeightLazy as its lower bound.
                        if (newWidth < b.getScreenWidth() && scrollViewWidth <= newWidth) {
                            b.viewWidth = newWidth
                        }
                        val scrollViewHeight = (b.screenHeightLazy.value as Number).toInt() / 2
                        if (newHeight < b.getScreenHeight() && scrollViewHeight <= newHeight) {
                            b.viewHeight = newHeight
                        }
                        // For rotation 90 or 180, viewX shifts by the width change so the opposite
                        // edge stays in place. Vertically, the same shift happens for -90 or 180.
                        b.viewX = b.lastTouchX + (b.viewWidth - b.lastWidth) * when (b.rotation) {
                            90, 180 -> -1
                            else -> 0
                        }
                        b.viewY = b.lastTouchY + (b.viewHeight - b.lastHeight) * when (b.rotation) {
                            -90, 180 -> -1
                            else -> 0
                        }
                        val currentRotation = b.rotation
                        b.swapViewSize(currentRotation == 90 || currentRotation == -90)
                        // The rect is built after swapViewSize, so it uses the width and height as
                        // they stand after the swap.
                        b.recordViewModel.updateViewRect(
                            Rect(
                                b.viewX.toInt(),
                                b.viewY.toInt(),
                                b.viewX.toInt() + b.viewWidth,
                                b.viewY.toInt() + b.viewHeight
                            )
                        )
                    }

                    MotionEvent.ACTION_UP -> {
                        // Releasing unlocks the view and recomputes the padding.
                        b.isLocked = false
                        b.updatePadding()
                    }
                }
                return true
            }
            // Forwarded to the fragment's touch handling
            2, 3, 4, 5 -> {
                val b = owner
                b.handleTouch(event)
                return true
            }
        }
        val b = owner
        when (event.action) {
            MotionEvent.ACTION_DOWN -> b.recordTouchDown(event)
            MotionEvent.ACTION_MOVE -> {
                b.clampAndMoveView(
                    newX = event.rawX + b.viewStartX - b.touchStartX,
                    newY = event.rawY + b.viewStartY - b.touchStartY
                )
            }

            MotionEvent.ACTION_UP -> {
                val dx = event.rawX - b.touchStartX
                val dy = event.rawY - b.touchStartY
                if (Math.sqrt(Math.pow(dy.toDouble(), 2.0) + Math.pow(dx.toDouble(), 2.0)) < 10.0 && event.eventTime - event.downTime < 200L) {
                    // The fallback variant's tap sends action 101 instead of opening the settings
                    // dialog.
                    b.teleprompterViewModel.dispatchAction(101)
                }
            }
        }
        return false
    }
}
