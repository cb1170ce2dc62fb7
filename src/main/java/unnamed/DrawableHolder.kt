package unnamed

import android.graphics.drawable.BitmapDrawable
import android.graphics.drawable.Drawable

/**
 * Pairs a drawable with a placeholder flag and uses value equality over both fields. Two holders
 * are equal when their drawables are equal and their flags match, and hashCode combines the same
 * two fields so it stays consistent with equals.
 */
class DrawableHolder(
    drawable: BitmapDrawable,
    @JvmField val isPlaceholder: Boolean
) {
    @JvmField
    val drawable: Drawable = drawable

    override fun equals(other: Any?): Boolean {
        if (this === other) {
            return true
        }
        if (other is DrawableHolder) {
            if (drawable == other.drawable && isPlaceholder == other.isPlaceholder) {
                return true
            }
        }
        return false
    }

    override fun hashCode(): Int {
        // The drawable's hash is multiplied by 31 and the flag's hash is added to it.
        val result = drawable.hashCode() * 31
        return isPlaceholder.hashCode() + result
    }
}
