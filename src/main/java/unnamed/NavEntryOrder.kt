/*
 * Orders navigation entries by a chain of tie-breakers: important entries rank above others, then
 * greater depth, then having arguments, then more argument keys, then sticky. compareTo delegates
 * to compareWith, which returns only -1, 0 or 1, and returns 0 only when all these checks tie.
 */
package unnamed

import android.os.Bundle

class NavEntryOrder(
    val destination: RouteDestination,
    val arguments: Bundle?,
    val important: Boolean,
    val depth: Int,
    val sticky: Boolean,
) : Comparable<NavEntryOrder> {

    fun compareWith(other: NavEntryOrder): Int {
        if (this.important && !other.important) return 1
        if (!this.important && other.important) return -1
        val depthDiff = depth - other.depth
        if (depthDiff > 0) return 1
        if (depthDiff < 0) return -1
        val thisArgs = arguments
        val otherArgs = other.arguments
        if (thisArgs != null && otherArgs == null) return 1
        if (thisArgs == null && otherArgs != null) return -1
        if (thisArgs != null) {
            // The !! holds because the cases where only one side is null returned above.
            val sizeDiff = thisArgs.size() - otherArgs!!.size()
            if (sizeDiff > 0) return 1
            if (sizeDiff < 0) return -1
        }
        if (sticky && !other.sticky) return 1
        if (!sticky && other.sticky) return -1
        return 0
    }

    override fun compareTo(other: NavEntryOrder): Int = compareWith(other)
}
