/*
 * Read-only list iterator over a snapshot sub-list whose position lives in a shared IntRef. index
 * holds the last returned position: next advances and then reads, while previous reads and then
 * steps back, so starting at -1 the first next returns element 0. Every attempt to modify the list
 * throws IllegalStateException.
 */
package unnamed

import kotlin.jvm.internal.Ref

class StateListIterator<T>(val index: Ref.IntRef, val list: SnapshotStateSubList<T>) : ListIterator<T>, MutableListIterator<T> {
    override fun add(element: T) {
        throw IllegalStateException("Cannot modify a state list through an iterator")
    }

    override fun hasNext(): Boolean = index.element < list.currentSize - 1

    /**
     * At index 0 hasPrevious is still true, because previous returns the element at index itself.
     */
    override fun hasPrevious(): Boolean = index.element >= 0

    override fun next(): T {
        val iterator = index
        val next = iterator.element + 1
        SnapshotLock.checkIndex(next, list.currentSize)
        iterator.element = next
        return list.get(next)
    }

    override fun nextIndex(): Int = index.element + 1

    override fun previous(): T {
        val i = index.element
        SnapshotLock.checkIndex(i, list.currentSize)
        index.element = i - 1
        return list.get(i)
    }

    override fun previousIndex(): Int = index.element

    override fun remove() {
        throw IllegalStateException("Cannot modify a state list through an iterator")
    }

    override fun set(element: T) {
        throw IllegalStateException("Cannot modify a state list through an iterator")
    }
}
