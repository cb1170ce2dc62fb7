/*
 * Iterates by index over a ListNode when kind is 0, or over an IdentityHashSet's elements array
 * otherwise, moving position forward on each next.
 */
package unnamed

class IdentityIterator(
    val source: Any,
    val kind: Int
) : Iterator<Any> {
    var position: Int = 0

    override fun hasNext(): Boolean = when (kind) {
        0 -> position < (source as ListNode).size()
        else -> position < (source as IdentityHashSet).size
    }

    override fun next(): Any = when (kind) {
        0 -> (source as ListNode).get(position++)
        else -> {
            val arr = (source as IdentityHashSet).elements
            val v = arr[position++]
            v!!
        }
    }
}
