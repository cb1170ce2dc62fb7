/*
 * Keeps a rect inside a state holder made by ra7.D and answers the four o2c queries from its
 * fields. setRect replaces the rect, so later queries, equality and hashing all see the new value.
 */
package unnamed

class RectLayoutModifier(
    rect: oj5,
    @JvmField val name: String,
) : o2c {
    @JvmField
    val rectState: cx7 = ra7.D(rect)

    val rect: oj5 get() = rectState.value as oj5

    override fun b(density: bx2, layoutDirection: uv5): Int = rect.c

    override fun d(density: bx2, layoutDirection: uv5): Int = rect.a

    override fun a(density: bx2): Int = rect.b

    override fun c(density: bx2): Int = rect.d

    /**
     * Equality ignores name.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is RectLayoutModifier) return false
        return rect == other.rect
    }

    override fun hashCode() = rect.hashCode()

    override fun toString() = "$name(left=${rect.a}, top=${rect.b}, right=${rect.c}, bottom=${rect.d})"

    fun setRect(rect: oj5) {
        rectState.value = rect
    }

}
