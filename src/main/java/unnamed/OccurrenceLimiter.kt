/*
 * Removes excess same-key items from a batch in place through the batch's own iterator, counting
 * keys in the order they first appear.
 */
package unnamed

import java.util.LinkedHashMap

/**
 * Keeps at most 7 items sharing the same key in each batch.
 */
class OccurrenceLimiter(
    val keyExtractor: KeyExtractor
) : ElementDeduper {
    val occurrenceCounts = LinkedHashMap<Any?, Int>()

    override fun filterBatch(items: ItemBatch) {
        // Counts restart for every batch, so the limit never carries across calls.
        occurrenceCounts.clear()

        val iterator = items.elements.iterator()
        while (iterator.hasNext()) {
            val item = iterator.next()
            val key = keyExtractor.extractKey(item)
            val count = occurrenceCounts[key] ?: 0
            // Drop if occurrences limit reached
            if (count == 7) {
                iterator.remove()
            } else {
                occurrenceCounts[key] = count + 1
            }
        }
    }

    override fun sameKey(first: Any?, second: Any?): Boolean {
        // Two items match when keyExtractor maps them to equal keys.
        return keyExtractor.extractKey(first) == keyExtractor.extractKey(second)
    }
}
