/*
 * Iterates a persistent vector whose elements sit in a trie of 32-wide blocks plus a tail array.
 * Positions below the trie size are served by the TrieIterator and the rest by the tail, with
 * index kept in step so both directions switch over at the boundary.
 */
package unnamed

class PersistentVectorIterator<T>(root: Array<Any?>, private val tail: Array<Any?>, index: Int, size: Int, height: Int) : AbstractListIterator<T>(index, size) {
    private val trieIterator: TrieIterator<T>

    init {
        // Size of the part held in the trie: everything except the last, partly filled block of 32
        val rootSize = (size - 1) and 0x1f.inv()
        // Example: size 70 gives 69 and ~31 = 64, so the trie holds indices 0..63 and the tail
        // holds 64..69; the trie's starting index is capped at 64.
        trieIterator = TrieIterator(root, index.coerceAtMost(rootSize), rootSize, height)
    }

    override fun next(): T {
        val aIndex: Int
        if (hasNext()) {
            val d = trieIterator
            if (d.hasNext()) {
                index++
                return d.next()
            }
            // Once the trie is exhausted, the tail slot is the index minus the trie size; for
            // example, index 65 with a trie size of 64 reads tail[1].
            aIndex = index++ - d.size
            @Suppress("UNCHECKED_CAST")
            return tail[aIndex] as T
        }
        throw NoSuchElementException()
    }

    override fun previous(): T {
        var aIndex: Int
        if (!hasPrevious()) {
            throw NoSuchElementException()
        }
        aIndex = index
        val d = trieIterator
        val rootSize = d.size
        // At an index exactly equal to the trie size, the previous element is the last trie
        // element, so only larger indices read the tail.
        if (aIndex > rootSize) {
            aIndex--
            index = aIndex
            @Suppress("UNCHECKED_CAST")
            return tail[aIndex - rootSize] as T
        }
        aIndex--
        index = aIndex
        return d.previous()
    }
}
