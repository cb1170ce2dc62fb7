package unnamed

import com.rennovel.blink.android.R

/**
 * The attributes of MaterialButtonBadge, by index: drawable, enable, left, right, size, top.
 */
object BadgeStyleable {
    @JvmField
    val attrs: IntArray = R.styleable.MaterialButtonBadge
}
