/*
 * Iterates a map storage and returns a wrapper, key or value per mode, throwing
 * IllegalStateException once no element remains.
 */
package unnamed

// Mode 0 yields entries, mode 1 keys and any other mode values
internal class MapViewIterator<K, V>(
    map: MapStorage<K, V>,
    iterator: Iterator<Map.Entry<K, V>>,
    private val mode: Int,
) : MapIteratorBase<K, V>(map, iterator), MutableIterator<Any?> {

    override fun next(): Any? {
        when (mode) {
            0 -> {
                // Entries advance first and then wrap this iterator's current node, while keys and
                // values read the current entry before advancing.
                advance()
                if (node == null) throw IllegalStateException()
                return MutableMapEntry(this)
            }

            1 -> {
                val entry = entry ?: throw IllegalStateException()
                advance()
                return entry.key
            }

            else -> {
                val entry = entry ?: throw IllegalStateException()
                advance()
                return entry.value
            }
        }
    }
}
