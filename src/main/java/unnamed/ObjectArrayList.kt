/*
 * A growable list of Any? values stored in the elements array, where size counts the used prefix.
 * Inserts call ensureCapacity first and then shift the tail right with copyInto. Removals shift it
 * left and null out the freed slots. set and removeAt compare the index only with the array
 * length, not with size, so callers must keep it below size.
 */
package unnamed

import java.util.RandomAccess

/**
 * The array passed in is only initial storage. Size starts at 0, so its contents are ignored.
 */
class ObjectArrayList(var elements: Array<Any?>) : RandomAccess {

    var size: Int = 0

    init {
        size = 0
    }

    fun insert(index: Int, element: Any?) {
        ensureCapacity(size + 1)
        if (index != size) {
            // Example: with size 3 and index 1, slots 1 and 2 move to slots 2 and 3, which frees
            // slot 1.
            elements.copyInto(elements, index + 1, index, size)
        }
        elements[index] = element
        size++
    }

    fun append(element: Any?) {
        ensureCapacity(size + 1)
        elements[size++] = element
    }

    fun insertAll(index: Int, other: ObjectArrayList) {
        if (other.isEmpty()) return
        ensureCapacity(size + other.size)
        if (index != size) {
            elements.copyInto(elements, index + other.size, index, size)
        }
        // Only the first other.size slots are copied from other's array, not its spare capacity.
        other.elements.copyInto(elements, index, 0, other.size)
        size += other.size
    }

    fun insertCollection(index: Int, collection: Collection<Any?>): Boolean {
        if (collection.isEmpty()) return false

        ensureCapacity(size + collection.size)
        if (index != size) {
            elements.copyInto(elements, index + collection.size, index, size)
        }
        var i = index
        for (elementVar in collection) {
            elements[i++] = elementVar
        }
        size += collection.size
        return true
    }

    var listView: ObjectArrayListView? = null

    fun asList(): List<Any?> {
        // The view is created on the first call and then cached, so every later call returns the
        // same object.
        return listView ?: ObjectArrayListView(this).also { listView = it }
    }

    fun clear() {
        val elements = elements
        for (i in (size - 1) downTo 0) elements[i] = null

        size = 0
    }

    operator fun contains(element: Any?): Boolean {
        for (i in 0..(size - 1)) {
            if (elements[i] == element) return true
        }
        return false
    }

    fun ensureCapacity(capacity: Int) {
        if (elements.size < capacity) {
            // Growth at least doubles the array. A full array of 4 that needs 5 becomes max(5, 8)
            // = 8 slots.
            elements = elements.copyOf(maxOf(capacity, 2 * elements.size))
        }
    }

    fun indexOf(element: Any?): Int {
        for (i in 0..(size - 1)) {
            if (element == elements[i]) return i
        }
        return -1
    }

    fun isEmpty(): Boolean {
        return size == 0
    }

    fun isNotEmpty(): Boolean {
        return size != 0
    }

    fun remove(element: Any?): Boolean {
        val index = indexOf(element)
        if (index >= 0) {
            removeAt(index)
            return true
        }
        return false
    }

    fun removeAt(index: Int): Any? {
        val value = elements[index]
        if (index != size - 1) {
            elements.copyInto(elements, index, index + 1, size)
        }
        size--
        elements[size] = null
        return value
    }

    fun removeRange(start: Int, end: Int) {
        if (end > start) {
            if (end < size) {
                // Example: with size 5, removing [1,3) copies slots 3 and 4 to slots 1 and 2. The
                // new size is 3, and slots 3 and 4 are nulled.
                elements.copyInto(elements, start, end, size)
            }

            val newSize = size - (end - start)
            for (i in newSize..(size - 1)) {
                elements[i] = null
            }
            size = newSize
        }
    }

    operator fun set(index: Int, element: Any?): Any? {
        val value = elements[index]
        elements[index] = element
        return value
    }
}
