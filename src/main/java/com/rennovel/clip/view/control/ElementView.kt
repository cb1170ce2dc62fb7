/*
 * A base class for overlay elements hosted in a FrameLayout. Subclasses provide activation, hit
 * testing, scale, opacity and release, while rotate by default just sets the view's rotation
 * property in degrees.
 */
package com.rennovel.clip.view.control

import android.content.Context
import android.graphics.PointF
import android.util.AttributeSet
import android.widget.FrameLayout

abstract class ElementView : FrameLayout {
    constructor(context: Context?, attrs: AttributeSet?, defStyleAttr: Int, defStyleRes: Int) :
        super(context, attrs, defStyleAttr, defStyleRes)

    abstract fun setActive(active: Boolean)

    abstract fun hitTest(point: PointF): Boolean

    abstract fun setScale(scale: Float)

    abstract fun setOpacity(opacity: Float)

    open fun rotate(degree: Float) {
        rotation = degree
    }

    abstract fun release()
}
