/*
 * Holds three behaviours selected by kind, all sharing the order list: dispatch a list-item
 * action, decide whether two long ranges merge, or compare caption templates.
 */
package unnamed

import kotlin.ranges.LongRange

class OrderingComparators(
    val kind: Int,
    val order: List<*>,
) : (Any?, Any?) -> Any {
    override fun invoke(p1: Any?, p2: Any?): Any {
        when (kind) {
            0 -> {
                val value = p1 as String?
                val value2 = p2 as Int?
                ActionDispatcher.dispatch(ListItemAction(1, value2, order))
                return Unit
            }
            1 -> {
                val value3 = p1 as LongRange
                // Example: 0..10 then 11..20 has a gap of 1 and merges, and overlapping ranges
                // give a negative gap and merge too.
                val value4 = p2 as LongRange
                // Ranges merge when the gap is tiny, or short and covered by the list
                return if (value4.first - value3.last < 2L
                    || (value4.first - value3.last < 500L &&
                        ListUtils2.containsInRange(value3.last + 1L, value4.first - 1L, order))
                ) true else false
            }
            else -> {
                val value5 = p1 as CaptionTemplate
                val value6 = p2 as CaptionTemplate
                // indexOf gives -1 for absent keys, so those sort first; with order [a, b], keys b
                // and a give 1 - 0 = 1.
                return order.indexOf(value5.orderKey()) - order.indexOf(value6.orderKey())
            }
        }
    }
}
