/*
 * Mutable view over the range [offset, offset + size_) of a snapshot state list. Reads and
 * single-element writes go to the backing list with indices shifted by offset. clear and retainAll
 * instead rebuild the whole persistent list and write it into the state record in a retry loop.
 * Each operation compares the stored modification count with the backing list's count to detect
 * changes made outside this view. After each of its own writes it refreshes that count, so the
 * view stays usable.
 */
package unnamed

import java.util.ConcurrentModificationException
import kotlin.jvm.internal.Ref

class SnapshotStateSubList<T>(
    private val stateList: SnapshotStateBacking<T>,
    private val offset: Int,
    endIndex: Int,
) : MutableList<T> {
    /**
     * Count captured when the view is created; any later mismatch makes checkForComodification
     * throw.
     */
    private var modificationCount: Int = stateList.modificationCount
    /**
     * Only this view's own writes adjust this length; changes made through other views are caught
     * by the comodification check instead.
     */
    private var size_: Int = endIndex - offset

    override val size: Int
        get() = size_

    override fun add(element: T): Boolean {
        checkForComodification()
        // The view's end in the backing list is offset + size; with offset 2 and size 3, the
        // element is inserted at backing index 5.
        stateList.add(offset + size, element)
        size_++
        modificationCount = stateList.modificationCount
        return true
    }

    override fun add(index: Int, element: T) {
        checkForComodification()
        stateList.add(index + offset, element)
        size_++
        modificationCount = stateList.modificationCount
    }

    override fun addAll(index: Int, elements: Collection<T>): Boolean {
        checkForComodification()
        val result = stateList.addAll(index + offset, elements)
        // When the backing addAll returns false, neither size_ nor the stored count changes.
        if (result) {
            size_ += elements.size
            modificationCount = stateList.modificationCount
        }
        return result
    }

    override fun addAll(elements: Collection<T>): Boolean = addAll(size_, elements)

    override fun clear() {
        // An empty view returns before the comodification check, so clearing it never throws, even
        // when it is stale.
        if (size_ <= 0) return
        checkForComodification()
        val start = offset
        // end is exclusive: offset 2 with size 3 clears backing indices 2, 3 and 4.
        val end = size_ + start
        var applied: Boolean
        // Retry until the change is written against an unchanged record.
        do {
            val currentModification: Int
            val oldList: PersistentItemList<T>?
            synchronized(stateListLock) {
                // The list and its modification number are read under the list lock, so both come
                // from the same record.
                val current = currentRecord(stateList.firstStateRecord as StateListRecord<T>)
                currentModification = current.modification
                oldList = current.list
            }
            val builder = oldList!!.builder()
            builder.subList(start, end).clear()
            val newList = builder.build()
            // If the rebuilt list equals the old one, the loop exits without writing or notifying.
            if (newList == oldList) break
            val snapshot = synchronized(snapshotLock) {
                val current = currentSnapshot()
                val record = writableRecord(stateList.firstStateRecord as StateListRecord<T>, stateList, current)
                applied = synchronized(stateListLock) {
                    // The new list is stored only if no other writer changed the modification
                    // number since the read. Otherwise applied is false and the loop rebuilds from
                    // the current list.
                    if (record.modification == currentModification) {
                        record.list = newList
                        record.modification++
                        record.structure++
                        true
                    } else {
                        false
                    }
                }
                current
            }
            // Runs after every write attempt, including one that lost the race and will be
            // retried.
            notifyWrite(snapshot, stateList)
        } while (!applied)
        size_ = 0
        modificationCount = stateList.modificationCount
    }

    override fun iterator(): MutableIterator<T> = listIterator(0)

    override fun contains(element: T): Boolean = indexOf(element) >= 0

    override fun containsAll(elements: Collection<T>): Boolean {
        for (e in elements) {
            if (!contains(e)) return false
        }
        return true
    }

    private fun checkForComodification() {
        if (stateList.modificationCount != this.modificationCount) {
            throw ConcurrentModificationException()
        }
    }

    override fun get(index: Int): T {
        checkForComodification()
        checkIndex(index, size_)
        return stateList[offset + index]
    }

    override fun indexOf(element: T): Int {
        checkForComodification()
        val end = offset + size_
        // Scans backing indices from offset up to offset + size_ and turns a hit back into a view
        // index by subtracting offset.
        for (index in offset until end) if (element == stateList[index]) {
            return index - offset
        }
        return -1
    }

    override fun isEmpty(): Boolean = size_ == 0

    override fun lastIndexOf(element: T): Int {
        checkForComodification()
        // Walks the same range from its top down to offset, so the last match in the view wins.
        for (index in (offset + size_ - 1) downTo offset) {
            if (element == stateList[index]) {
                return index - offset
            }
        }
        return -1
    }

    override fun listIterator(): MutableListIterator<T> = listIterator(0)

    override fun listIterator(index: Int): MutableListIterator<T> {
        checkForComodification()
        val current = Ref.IntRef()
        current.element = index - 1
        return StateListIterator(current, this)
    }

    override fun remove(element: T): Boolean {
        // Only the first occurrence inside the view is removed.
        val index = indexOf(element)
        return if (index >= 0) {
            removeAt(index)
            true
        } else {
            false
        }
    }

    override fun removeAll(elements: Collection<T>): Boolean {
        var modified = false
        for (e in elements) {
            // remove is called before ||, so every element is tried even after an earlier one
            // succeeded; each call removes at most one occurrence.
            modified = remove(e) || modified
        }
        return modified
    }

    override fun removeAt(index: Int): T {
        checkForComodification()
        val removedValue = stateList.removeAt(offset + index)
        size_--
        modificationCount = stateList.modificationCount
        return removedValue
    }

    override fun retainAll(elements: Collection<T>): Boolean {
        checkForComodification()
        val end = offset + size_
        // The backing size is taken before the loop. The number removed is the drop in the whole
        // list's size, and only elements in this range are filtered.
        val originalSize = stateList.size
        var applied: Boolean
        // Retry until the change is written against an unchanged record.
        do {
            val currentModification: Int
            val oldList: PersistentItemList<T>?
            synchronized(stateListLock) {
                val current = currentRecord(stateList.firstStateRecord as StateListRecord<T>)
                currentModification = current.modification
                oldList = current.list
            }
            val builder = oldList!!.builder()
            // Elements outside the view's range stay untouched.
            builder.subList(offset, end).retainAll(elements)
            val newList = builder.build()
            if (newList == oldList) break
            val snapshot = synchronized(snapshotLock) {
                val current = currentSnapshot()
                val record = writableRecord(stateList.firstStateRecord as StateListRecord<T>, stateList, current)
                applied = synchronized(stateListLock) {
                    if (record.modification == currentModification) {
                        record.list = newList
                        record.modification++
                        record.structure++
                        true
                    } else {
                        false
                    }
                }
                current
            }
            notifyWrite(snapshot, stateList)
        } while (!applied)
        // For example, a backing size of 10 that becomes 7 gives removedSize 3, so size_ shrinks
        // by 3.
        val removedSize = originalSize - stateList.size
        if (removedSize > 0) {
            modificationCount = stateList.modificationCount
            size_ -= removedSize
        }
        return removedSize > 0
    }

    override fun set(index: Int, element: T): T {
        checkIndex(index, size_)
        checkForComodification()
        val oldValue = stateList.set(index + offset, element)
        this.modificationCount = stateList.modificationCount
        return oldValue
    }

    override fun subList(fromIndex: Int, toIndex: Int): MutableList<T> {
        // Bounds are relative to this view: 0 ≤ fromIndex ≤ toIndex ≤ size_.
        if (fromIndex < 0 || fromIndex > toIndex || toIndex > size_) {
            throw IllegalArgumentException("fromIndex or toIndex are out of bounds")
        }
        checkForComodification()
        // Offsets add up: a view at offset 2 with subList(1, 3) covers backing indices 3 and 4.
        return SnapshotStateSubList(stateList, fromIndex + offset, toIndex + offset)
    }
}
