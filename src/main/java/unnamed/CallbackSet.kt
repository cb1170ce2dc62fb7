/*
 * Holds up to six optional one-argument callbacks with value equality, but only the first can ever
 * hold anything. The constructor keeps the function only when bit 0 of the mask is clear, and the
 * other five fields are always null.
 */
package unnamed

import kotlin.jvm.functions.Function1

// Bit 0 of mask selects the default (null) for onFirst.
class CallbackSet(function: Function1<*, *>?, mask: Int) {
    val onFirst: Function1<*, *>? = if ((mask and 1) != 0) null else function
    val onSecond: Function1<*, *>? = null
    val onThird: Function1<*, *>? = null
    val onFourth: Function1<*, *>? = null
    val onFifth: Function1<*, *>? = null
    val onSixth: Function1<*, *>? = null

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is CallbackSet) return false
        return onFirst == other.onFirst && onSecond == other.onSecond && onThird == other.onThird &&
            onFourth == other.onFourth && onFifth == other.onFifth && onSixth == other.onSixth
    }

    /**
     * Folds the six fields with multiplier 31, counting null as 0. A set holding only onFirst with
     * hash h therefore hashes to h times 28629151, wrapping on Int overflow, and EMPTY hashes to
     * 0.
     */
    override fun hashCode(): Int {
        var result = onFirst?.hashCode() ?: 0
        result = result * 31 + (onSecond?.hashCode() ?: 0)
        result = result * 31 + (onThird?.hashCode() ?: 0)
        result = result * 31 + (onFourth?.hashCode() ?: 0)
        result = result * 31 + (onFifth?.hashCode() ?: 0)
        result = result * 31 + (onSixth?.hashCode() ?: 0)
        return result
    }

    companion object {
        /**
         * 63 sets all six low bits, but only bit 0 is read; that makes onFirst null, so every
         * field is null.
         */
        val EMPTY = CallbackSet(null, 63)
    }
}
