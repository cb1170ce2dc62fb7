/*
 * Assigns each item a running offset, the sum of the sizes before it, keyed by item key, and
 * shifts later offsets when an item is resized.
 */
package unnamed

import java.util.ArrayList
import java.util.HashMap

class ItemOffsetTable(
    startIndex: Int,
    items: ArrayList<LayoutItem>
) {
    val pending = ArrayList<Any>()
    val startIndex: Int
    val items: List<LayoutItem>
    val indexMap: HashMap<Any, ItemOffset>
    val lazyMap: Lazy<Any?> = lazy(LazyInitializer(this, 15))

    var totalSize = 0

    init {
        if (startIndex < 0) throw IllegalArgumentException("Invalid start index")

        this.startIndex = startIndex
        this.items = items
        this.indexMap = HashMap()

        var totalHeight = 0

        for (i in items.indices) {
            val item = this.items[i]

            // Sizes 10, 20, 30 give offsets 0, 10, 30.
            indexMap[item.key] = ItemOffset(i, totalHeight, item.size)

            totalHeight += item.size
        }
    }

    fun indexOf(item: LayoutItem): Int {
        // Returns the stored offset, not the list position, or -1 for an unknown key.
        return indexMap[item.key]?.offset ?: -1
    }

    fun resizeItem(group: Int, newSize: Int): Boolean {
        val entry = indexMap[group] ?: return false

        val start = entry.offset
        val lastHeight = entry.size
        val sizeDiff = newSize - lastHeight

        entry.size = newSize

        // Resizing the 20 item to 25 shifts other entries at offset 10 or above by 5, so 30
        // becomes 35; a shift that would go below zero is skipped.
        if (sizeDiff != 0) {
            for (other in indexMap.values) {
                if (other.offset >= start && other != entry) {
                    val moved = other.offset + sizeDiff

                    if (moved >= 0) other.offset = moved
                }
            }
        }

        return true
    }
}
