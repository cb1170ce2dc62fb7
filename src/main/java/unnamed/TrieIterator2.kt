/*
 * A list iterator over a 32-way trie of nested arrays. It keeps the path of arrays from the root
 * down to the current leaf, with each level taking 5 bits of the index. next and previous move the
 * index by one and rebuild only the path levels whose digit wrapped. atLastLeaf marks the position
 * just past the end, where the path still points at the last element's leaf.
 */
package unnamed

import java.util.NoSuchElementException

class TrieIterator2(
    root: Array<Any?>,
    index: Int,
    size: Int,
    rootSize: Int
) : TrieIteratorBase(index, size) {
    var rootSize: Int = rootSize
    var path: Array<Any?> = arrayOfNulls(rootSize)
    var atLastLeaf: Boolean = false

    init {
        path[0] = root
        // Starting at size builds the path for index size-1, so it lands on the last leaf, which
        // previous then reads without rebuilding.
        atLastLeaf = index == size
        rebuildPath(index - if (atLastLeaf) 1 else 0, 1)
    }

    fun currentElement(): Any? {
        // The low 5 bits pick the slot in the leaf, so index 37 reads slot 5.
        val idx = index and 0x1f
        return (path[rootSize - 1] as Array<Any?>)[idx]
    }

    fun rebuildPath(i: Int, startRootIndex: Int) {
        // The first rebuilt level uses shift (rootSize - startRootIndex) * 5, and each deeper
        // level uses 5 less. With rootSize 3 and start 1, levels 1 and 2 use shifts 10 and 5.
        var bitShift = (rootSize - startRootIndex) * 5
        var pathIndex = startRootIndex
        while (pathIndex < rootSize) {
            val parent = path[pathIndex - 1] as Array<Any?>
            path[pathIndex] = parent[DispatchUtil.indexAt(i, bitShift)]
            bitShift -= 5
            pathIndex++
        }
    }

    fun skipEqualDigits(value: Int) {
        var depth = 0
        // The loop counts the low 5-bit digits of index that equal value. When next reaches index
        // 32, only the lowest digit is 0, so depth is 5 and only the leaf level is rebuilt.
        while (DispatchUtil.indexAt(index, depth) == value) {
            depth += 5
        }
        if (depth > 0) {
            val rootIndex = (rootSize - 1) - depth / 5
            rebuildPath(index, rootIndex + 1)
        }
    }

    override fun next(): Any? {
        if (!hasNext()) throw NoSuchElementException()
        val current = currentElement()
        index++
        if (index == size) {
            // Reaching size keeps the current path, so a following previous reads the last element
            // straight away.
            atLastLeaf = true
            return current
        }
        skipEqualDigits(0)
        return current
    }

    override fun previous(): Any? {
        if (!hasPrevious()) throw NoSuchElementException()
        index--
        if (atLastLeaf) {
            atLastLeaf = false
            return currentElement()
        }
        // Stepping back from an inner position rebuilds the levels whose digit wrapped to 31.
        skipEqualDigits(31)
        return currentElement()
    }
}
