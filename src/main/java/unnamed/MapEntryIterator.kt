/*
 * Iterates a MapContainer by position and serves as the entry for the current position itself, so
 * next returns this object rather than a separate entry. Entry methods work only between next and
 * remove; an entry kept after advancing reads the new position.
 */
package unnamed

class MapEntryIterator(val container: MapContainer): MutableIterator<Any?>,
    MutableMap.MutableEntry<Any?, Any?> {
    var entryValid = false
    var index = -1
    /**
     * Fixed when created and lowered only by remove, so other changes to the container's size are
     * not seen.
     */
    var lastIndex = container.size - 1

    override fun equals(other: Any?): Boolean {
        if (!entryValid) throw IllegalStateException("This container does not support retaining Map.Entry objects")
        if (other !is Map.Entry<*, *>) return false
        val key = other.key
        val map = container
        return (key == map.keyAt(index) && other.value == map.valueAt(index))
    }

    override val key: Any?
        get() {
            if (!entryValid) throw IllegalStateException("This container does not support retaining Map.Entry objects")
            return container.keyAt(index)
        }

    override fun setValue(newValue: Any?): Any? {
        if (!entryValid) throw IllegalStateException("This container does not support retaining Map.Entry objects")
        return container.setValueAt(index, newValue)
    }

    override val value: Any?
        get() {
            if (!entryValid) throw IllegalStateException("This container does not support retaining Map.Entry objects")
            return container.valueAt(index)
        }

    override fun hasNext(): Boolean = index < lastIndex

    override fun hashCode(): Int {
        if (!entryValid) throw IllegalStateException("This container does not support retaining Map.Entry objects")
        val map = container
        return (map.keyAt(index).hashCode() xor map.valueAt(index).hashCode())
    }

    override fun next(): Any {
        if (!hasNext()) throw NoSuchElementException()
        index++
        entryValid = true
        return this
    }

    override fun remove() {
        if (!entryValid) throw IllegalStateException()
        container.removeAt(index)
        // Stepping index back makes the next call land on the element that moved into the removed
        // slot; the entry stays invalid until then.
        index--
        lastIndex--
        entryValid = false
    }

    override fun toString(): String = "$key=$value"
}
