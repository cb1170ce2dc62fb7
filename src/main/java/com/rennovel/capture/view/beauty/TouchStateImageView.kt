/*
 * Hands every touch event to a single listener and consumes it; with no listener set, the view
 * falls back to plain image view handling.
 */
package com.rennovel.capture.view.beauty

import android.annotation.SuppressLint
import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import androidx.appcompat.widget.AppCompatImageView
import unnamed.TouchStateListener

/**
 * An image that reports every touch to its listener (the beauty panel's compare button).
 */
class TouchStateImageView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : AppCompatImageView(context, attrs) {
    private var listener: TouchStateListener? = null

    fun setOnTouchStateListener(listener: TouchStateListener?) {
        this.listener = listener
    }

    @SuppressLint("ClickableViewAccessibility")
    override fun onTouchEvent(event: MotionEvent): Boolean {
        // With no listener, touches go through the default handling, so click listeners still
        // fire.
        val l = listener ?: return super.onTouchEvent(event)
        l.onTouchStateChanged(this, event)
        // Returning true claims the whole gesture, so later MOVE and UP events come here too, and
        // no click is performed.
        return true
    }
}
