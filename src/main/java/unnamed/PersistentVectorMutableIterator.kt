/*
 * Walks a persistent-vector builder in both directions and allows add, remove and set through the
 * iterator. Indices before the tail are read through a TrieIterator over the root, and indices
 * from its endIndex onward come straight from the builder's tail array. Each mutation goes through
 * the builder and then refreshes the cached size, mod count and trie position. A change made to
 * the builder by other code is caught by checkForComodification on the next call.
 */
package unnamed

import java.util.ConcurrentModificationException
import java.util.NoSuchElementException

class PersistentVectorMutableIterator<T>(
    val builder: PersistentVectorBuilder<T>,
    index: Int
) : AbstractListIterator<T>(index, builder.size), MutableListIterator<T> {

    var expectedModCount = builder.getModCount()
    var trieIterator: TrieIterator<out T>? = null
    /**
     * Index of the element last returned by next or previous. It is -1 after add or remove, and
     * remove and set then throw IllegalStateException.
     */
    var lastIndex = -1

    init {
        rebuildTrieIterator()
    }

    fun checkForComodification() {
        if (expectedModCount != builder.getModCount()) throw ConcurrentModificationException()
    }

    override fun add(element: T) {
        checkForComodification()
        builder.add(index, element)
        index++
        resetIterator()
    }

    fun resetIterator() {
        size = builder.size
        expectedModCount = builder.getModCount()
        lastIndex = -1
        rebuildTrieIterator()
    }

    @Suppress("UNCHECKED_CAST")
    fun rebuildTrieIterator() {
        val t = builder.root
        if (t == null) {
            trieIterator = null
            return
        }

        // max is where the tail starts. For size 70 it is 69 with the low five bits cleared, which
        // gives 64, so indices 64..69 come from the tail. Each trie level uses 5 index bits, so
        // rootShift 5 gives height 2.
        val max = (builder.size - 1) and (0x1f.inv())
        val root = index.coerceAtMost(max)
        val height = builder.rootShift / 5 + 1

        val currentIterator = trieIterator
        if (currentIterator == null) {
            trieIterator = TrieIterator(t, root, max, height)
        } else {
            currentIterator as TrieIterator<T>
            currentIterator.startIndex = root
            currentIterator.endIndex = max
            currentIterator.depth = height

            if (currentIterator.path.size < height) {
                currentIterator.path = arrayOfNulls(height)
            }

            currentIterator.path[0] = t
            // At the tail start the path is built for the last trie element and flagged atEnd, so
            // previous can still step back into the trie.
            val isEndReached = if (root == max) 1 else 0
            currentIterator.atEnd = isEndReached != 0
            currentIterator.updatePath(root - isEndReached, 1)
        }
    }

    override fun next(): T {
        checkForComodification()
        if (!hasNext()) throw NoSuchElementException()
        val index = index
        lastIndex = index
        val currentIterator = trieIterator
        val tail = builder.tail
        if (currentIterator == null) {
            this.index = index + 1
            return tail[index] as T
        }

        return if (currentIterator.hasNext()) {
            this.index++
            currentIterator.next()
        } else {
            val offset = currentIterator.endIndex
            tail[this.index++ - offset] as T
        }
    }

    override fun previous(): T {
        checkForComodification()
        if (!hasPrevious()) throw NoSuchElementException()

        val index = index
        lastIndex = index - 1

        val currentIterator = trieIterator
        val tail = builder.tail

        if (currentIterator == null) {
            this.index = index - 1
            return tail[index - 1] as T
        }

        val endIndex = currentIterator.endIndex
        // Cursor positions past endIndex are still in the tail. With endIndex 64 and cursor 66,
        // this returns tail[1].
        return if (index > endIndex) {
            this.index--
            tail[index - 1 - endIndex] as T
        } else {
            this.index--
            currentIterator.previous()
        }
    }

    override fun remove() {
        checkForComodification()
        val index = lastIndex
        if (index == -1) throw IllegalStateException()

        builder.removeAt(index)
        // After next, lastIndex is one below the cursor, so removing it pulls the cursor back by
        // one. After previous the cursor already equals lastIndex and stays put.
        if (index < this.index) {
            this.index = index
        }
        resetIterator()
    }

    override fun set(element: T) {
        checkForComodification()
        val i = lastIndex
        if (i == -1) throw IllegalStateException()

        builder.set(i, element)
        // set leaves the size unchanged, so unlike add and remove it keeps lastIndex and only
        // resyncs the mod count and the trie path.
        expectedModCount = builder.getModCount()
        rebuildTrieIterator()
    }
}
