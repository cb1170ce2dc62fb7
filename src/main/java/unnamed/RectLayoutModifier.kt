package unnamed

import androidx.compose.ui.unit.LayoutDirection
import androidx.compose.ui.unit.Density
import androidx.compose.foundation.layout.WindowInsets
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf

class RectLayoutModifier(
    rect: oj5,
    @JvmField val name: String,
) : WindowInsets {
    @JvmField
    val rectState: MutableState<oj5> = mutableStateOf(rect)

    val rect: oj5 get() = rectState.value as oj5

    /**
     * Per toString, a, b, c and d are the left, top, right and bottom sides.
     */
    override fun getRight(density: Density, layoutDirection: LayoutDirection): Int = rect.c

    override fun getLeft(density: Density, layoutDirection: LayoutDirection): Int = rect.a

    override fun getTop(density: Density): Int = rect.b

    override fun getBottom(density: Density): Int = rect.d

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is RectLayoutModifier) return false
        // Compares only the current rects; name takes no part in equality.
        return rect == other.rect
    }

    override fun hashCode() = name.hashCode()

    override fun toString() = "$name(left=${rect.a}, top=${rect.b}, right=${rect.c}, bottom=${rect.d})"

    fun setRect(rect: oj5) {
        // Replaces the state value; readers after this see the new rect.
        rectState.value = rect
    }

}
