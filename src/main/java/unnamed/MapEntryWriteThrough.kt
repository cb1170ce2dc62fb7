package unnamed

/**
 * Entry that will update the state when the wrapped value is modified
 */
internal class MapEntryWriteThrough(
    private val owner: CrossWindowIterator,
    key: Any?,
    override var value: Any?
) : MapEntry(key, value), MutableMap.MutableEntry<Any?, Any?> {

    /**
     * Returns the previous value. The entry keeps the new value even when the map no longer has
     * the key.
     */
    override fun setValue(newValue: Any?): Any? {
        val oldValue = this.value
        this.value = newValue

        val s = owner.delegate
        val map = s.map
        // if the map no longer contains the key we should not write-through since then we would overwrite the key
        if (map.containsKey(key)) {
            if (s.hasNext) {
                if (!s.hasNext) {
                    throw NoSuchElementException()
                }
                // The key the iterator points at is captured before the write so its path can be
                // rebuilt afterwards.
                val pathNode = s.path[s.pathLastIndex]
                val currentKey = pathNode.buffer[pathNode.index]
                map[key] = newValue
                // re-position the iterator on its current key after the write
                s.resetPath(currentKey?.hashCode() ?: 0, map.node, currentKey, 0)
            } else {
                map[key] = newValue
            }
            // Syncing the mod count stops the iterator from treating this write as a concurrent
            // modification.
            s.expectedModCount = map.modCount
        }

        return oldValue
    }
}
