/*
 * Draws a badge image over a TipButton after the button has drawn itself. A bitmap, when set,
 * takes priority over the drawable and is drawn into a rectangle fixed at the moment the bitmap is
 * set. The drawable is placed relative to the button's center on every draw. Size and offsets come
 * from styled attributes or from the setters. None of the setters calls invalidate, so changes
 * appear at the next redraw.
 */
package com.rennovel.capture.view

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.Rect
import android.graphics.drawable.Drawable
import android.util.AttributeSet
import android.util.TypedValue
import unnamed.BadgeStyleable

class MaterialButtonBadge @JvmOverloads
constructor(context: Context, attrs: AttributeSet? = null) : TipButton(
    context, attrs, 0
) {
    private var badgeDrawable: Drawable? = null
    private var badgeEnabled = true
    private var badgeBitmap: Bitmap? = null
    private var badgeSize = 0 // 0: use the intrinsic size
    private var badgeLeft = 0 // for the drawable: offset from the center
    private var badgeTop = 0 // for the drawable: offset from the center

    private var badgeRect: Rect? = null
    private val paint: Paint

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        val drawable = badgeDrawable
        if (badgeEnabled) { // visible
            val bitmap = badgeBitmap
            if (bitmap != null) {
                val rect = badgeRect
                // badgeRect is set together with badgeBitmap in setBadgeBitmap, so it is non-null
                // whenever a bitmap is present.
                canvas.drawBitmap(bitmap, null, rect!!, paint)
            } else if (drawable != null) {
                val wrap_height = drawable.getIntrinsicHeight()
                val wrap_width = drawable.getIntrinsicWidth()
                // Offsets are measured from the center, and a positive badgeTop moves the badge
                // up. For example, a 200x100 button with badgeLeft 20, badgeTop 30 and a 24 px
                // intrinsic drawable gives bounds (120, 20, 144, 44).
                val top_ = (height / 2) - badgeTop
                val bottom_ = top_ + (if (badgeSize > 0) badgeSize else wrap_height)
                val left_ = (width / 2) + badgeLeft
                val right_ = left_ + (if (badgeSize > 0) badgeSize else wrap_width)
                drawable.setBounds(left_, top_, right_, bottom_)
                drawable.draw(canvas)
            }
        }
    }

    fun setBadgeDrawable(drawable: Drawable) {
        if (this.badgeDrawable != drawable) {
            this.badgeDrawable = drawable
        }
    }

    fun setBadgeBitmap(badgeBitmap: Bitmap?) {
        this.badgeBitmap = badgeBitmap
        val height = badgeBitmap!!.getHeight()
        val width = badgeBitmap.getWidth()
        // Here, unlike for the drawable, badgeLeft and badgeTop are coordinates from the top-left
        // corner. The rect is built only here, so size and offsets must be set before the bitmap
        // for them to apply to it.
        val left = badgeLeft
        val top = badgeTop
        val right: Int =
            left + if (badgeSize > 0) badgeSize else width
        val bottom: Int =
            top + if (badgeSize > 0) badgeSize else height
        badgeRect = Rect(left, top, right, bottom)
    }

    fun setBadgeEnable(badgeEnable: Boolean) {
        badgeEnabled = badgeEnable
    }

    fun setBadgeLeft(badgeLeft: Int) {
        this.badgeLeft = badgeLeft
    }

    fun setBadgeSize(badgeSize: Int) {
        this.badgeSize = badgeSize
    }

    fun setBadgeTop(badgeTop: Int) {
        this.badgeTop = badgeTop
    }

    init {
        val attributes = getContext().getTheme()
            .obtainStyledAttributes(attrs, BadgeStyleable.attrs, 0, 0)
        try {
            badgeDrawable = attributes.getDrawable(0)
            badgeEnabled = attributes.getBoolean(1, badgeEnabled)
            val size = TypedValue()
            // Size, left and top each accept either a dimension, converted to pixels, or a plain
            // integer; an absent attribute gives 0. The same TypedValue is reused, and each
            // getValue call overwrites it.
            badgeSize =
                if (attributes.getValue(4, size)) (if (size.type == TypedValue.TYPE_DIMENSION) attributes.getDimensionPixelSize(
                    4,
                    0
                ) else attributes.getInteger(4, 0)) else 0
            badgeLeft =
                if (attributes.getValue(2, size)) (if (size.type == TypedValue.TYPE_DIMENSION) attributes.getDimensionPixelSize(
                    2,
                    0
                ) else attributes.getInteger(2, 0)) else 0
            badgeTop =
                if (attributes.getValue(5, size)) (if (size.type == TypedValue.TYPE_DIMENSION) attributes.getDimensionPixelSize(
                    5,
                    0
                ) else attributes.getInteger(5, 0)) else 0
        } finally {
            // recycle runs in finally, so the TypedArray is returned even if a read throws.
            attributes.recycle()
        }
        paint = Paint(Paint.ANTI_ALIAS_FLAG)
        // Filtering smooths the bitmap when badgeRect scales it.
        paint.setFilterBitmap(true)
        paint.setDither(true)
    }
}
