/*
 * Returns the longest duration in a timeline: the maximum over each item's spec duration and each
 * child's current duration value. The result is 0 when both lists are empty or every value is
 * negative.
 */
package unnamed

class MaxDurationCalculator(private val timeline: DispatchOwner) : () -> Long {

    override fun invoke(): Long {
        var max = 0L
        val owner = timeline
        val items = owner.items
        var i = 0
        val n = items.size
        while (i < n) {
            val run = items[i] as ExtraItemSpec
            val dur = run.spec().duration
            max = maxOf(max, dur)
            i++
        }
        var j = 0
        val n2 = owner.children.size
        while (j < n2) {
            val child = owner.children[j] as DispatchOwner
            val v = child.duration.value as Number
            max = maxOf(max, v.toLong())
            j++
        }
        return max
    }
}
