/*
 * Abstract FrameLayout base for on-screen elements that subclasses make hit-testable, rotatable,
 * scalable, lockable and releasable.
 */
package com.rennovel.vlogger.android.view.control

import android.content.Context
import android.graphics.PointF
import android.util.AttributeSet
import android.widget.FrameLayout

abstract class ElementView(
    context: Context,
    attrs: AttributeSet?,
    defStyleAttr: Int,
    defStyleRes: Int
) : FrameLayout(context, attrs, defStyleAttr, defStyleRes) {

    abstract fun containsPoint(touchPoint: PointF): Boolean
    abstract fun rotateTo(degrees: Float)
    /**
     * Unless overridden, this sets the view's own rotation property to the given angle.
     */
    open fun rotateElement(angle: Float) { rotation = angle }
    abstract fun scaleTo(scale: Float)
    abstract fun setLocked(locked: Boolean)
    abstract fun release()
}
