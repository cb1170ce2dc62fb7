/*
 * Value type compared by both id and isAnimated. toString matches by equality, not identity, so
 * any TextMotion(false, 2) prints as Static and any TextMotion(true, 1) as Animated; every other
 * pair prints Invalid.
 */
package unnamed

class TextMotion(val isAnimated: Boolean, val id: Int) {

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is TextMotion) return false
        if (id != other.id) return false
        return isAnimated == other.isAnimated
    }

    override fun hashCode(): Int {
        var result = id.hashCode()
        result = 31 * result + isAnimated.hashCode()
        return result
    }

    override fun toString(): String = when (this) {
        STATIC -> "TextMotion.Static"
        ANIMATED -> "TextMotion.Animated"
        else -> "Invalid"
    }

    companion object {
        val STATIC: TextMotion
        val ANIMATED: TextMotion

        init {
            STATIC = TextMotion(false, 2)
            ANIMATED = TextMotion(true, 1)
        }
    }
}
