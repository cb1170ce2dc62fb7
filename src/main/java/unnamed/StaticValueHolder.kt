/*
 * Wraps one fixed value as an ActionCoordinator whose getValue always returns it. Equality,
 * hashing and toString follow the wrapped value, and null hashes to 0.
 */
package unnamed

class StaticValueHolder(private val value: Any?) :
    ActionCoordinator {
    override fun getValue(): Any? {
        return value
    }

    override fun hashCode(): Int {
        return value?.hashCode() ?: 0
    }

    /**
     * Two holders are equal when their values are equal by equals, not only when they are the same
     * object.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) {
            return true
        }
        if (other !is StaticValueHolder) {
            return false
        }
        if (value != other.value) return false
        return true
    }

    override fun toString(): String {
        return "StaticValueHolder(value=" + value + ")"
    }
}
