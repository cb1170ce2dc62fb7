/*
 * Wraps a Rect2 so equality and hash code follow the key alone: two WrappedKeys with equal keys
 * are equal and hash alike.
 */
package unnamed

class WrappedKey(val key: Rect2) : KeyBase() {

    override fun equals(obj: Any?): Boolean {
        if (this === obj) {
            return true
        }
        if (obj !is WrappedKey) {
            return false
        }
        val other = obj.key
        if (key != other) {
            return false
        }
        return true
    }

    override fun hashCode(): Int {
        return key.hashCode()
    }
}
