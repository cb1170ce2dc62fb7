/*
 * Depending on kind, returns the third item as an Int, the size, or the list.
 */
package unnamed

class IndexedListProvider(
    val kind: Int,
    val items: List<Any?>
) : () -> Any? {
    override fun invoke(): Any? =
        when (kind) {
            0 -> items[2] as Int
            1 -> items.size
            else -> items
        }
}
