/*
 * Holds two nullable values as an l4b. Equality accepts any l4b with matching a() and c() values,
 * and the hash is first times 31 plus second, with null counting as 0.
 */
package unnamed

class ObjectPair(val first: Any?, val second: Any?) :
    l4b {
    override fun a(): Any? {
        return first
    }

    override fun c(): Any? {
        return second
    }

    override fun equals(other: Any?): Boolean {
        if (other !is l4b) {
            return false
        }
        val otherPair = other as l4b
        if (first != otherPair.a() || second != otherPair.c()) {
            return false
        }
        return true
    }

    override fun hashCode(): Int {
        return ((first?.hashCode() ?: 0) * 31) + (second?.hashCode() ?: 0)
    }
}
