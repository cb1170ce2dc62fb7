package com.rennovel.capture.view

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.util.AttributeSet
import com.google.android.material.button.MaterialButton

/**
 * A record-control button that can carry a tip mark, shown while the feature it opens is turned off
 * for the loaded project.
 */
open class TipButton @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = com.google.android.material.R.attr.materialButtonStyle,
) : MaterialButton(context, attrs, defStyleAttr) {
    var shouldShowTips = false
        private set

    private val tipPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply { color = Color.RED }

    fun setShouldShowTips(show: Boolean) {
        shouldShowTips = show
        invalidate()
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        if (shouldShowTips) {
            val radius = height / 10f
            canvas.drawCircle(width - radius * 2, radius * 2, radius, tipPaint)
        }
    }
}
