/*
 * Keeps HeapNode objects in an array-backed binary min-heap ordered by compareTo, and each node
 * stores its array slot in index and its owner in heap. insert appends a node and sifts it up.
 * removeAt fills the freed slot with the last node and sifts it up or down. swap keeps every
 * node's index equal to its slot. The element count is a volatile field that is read and written
 * only through SIZE_UPDATER.
 */
package unnamed

import java.util.concurrent.atomic.AtomicIntegerFieldUpdater

open class BinaryHeap {

    @Volatile
    private var _size: Int = 0

    var heap: Array<HeapNode?>? = null

    /**
     * The cast requires this instance to be a NodeQueue; otherwise it throws before anything is
     * stored.
     */
    fun insert(node: HeapNode) {
        node.heap = this as NodeQueue
        var currentHeap = heap

        if (currentHeap == null) {
            currentHeap = arrayOfNulls(4)
            heap = currentHeap
        } else if (SIZE_UPDATER.get(this) >= currentHeap.size) {
            // Capacity doubles when every slot is used; for example, size 4 in 4 slots grows to 8.
            currentHeap = currentHeap.copyOf(SIZE_UPDATER.get(this) * 2)
            heap = currentHeap
        }

        val targetIdx = SIZE_UPDATER.get(this)
        SIZE_UPDATER.set(this, targetIdx + 1)
        currentHeap[targetIdx] = node
        node.index = targetIdx

        siftUp(targetIdx)
    }

    /**
     * Returns the removed node with heap set to null and index set to -1; index must be below the
     * size on entry.
     */
    fun removeAt(index: Int): HeapNode {
        var currentI = index
        val currentHeap = heap!!

        SIZE_UPDATER.set(this, SIZE_UPDATER.get(this) - 1)

        run siftHeap@{
            if (currentI < SIZE_UPDATER.get(this)) {
                swap(currentI, SIZE_UPDATER.get(this))

                val parentIdx = (currentI - 1) / 2

                // If the moved node is smaller than its parent, it can only rise, so the downward
                // loop is skipped.
                if (currentI > 0 && currentHeap[currentI]!!.compareTo(currentHeap[parentIdx]!!) < 0) {
                    swap(currentI, parentIdx)
                    siftUp(parentIdx)
                    return@siftHeap
                }

                while (true) {
                    val leftChild = 2 * currentI + 1
                    if (leftChild >= SIZE_UPDATER.get(this)) {
                        break
                    }

                    val nodes = heap!!
                    var swapIdx = leftChild
                    val rightChild = leftChild + 1

                    // Pick the smaller child; on a tie the left one
                    if (rightChild < SIZE_UPDATER.get(this)) {
                        if (nodes[rightChild]!!.compareTo(nodes[leftChild]!!) < 0) {
                            swapIdx = rightChild
                        }
                    }

                    if (nodes[currentI]!!.compareTo(nodes[swapIdx]!!) <= 0) {
                        break
                    }

                    swap(currentI, swapIdx)
                    currentI = swapIdx
                }
            }
        }

        val tail = currentHeap[SIZE_UPDATER.get(this)]!!
        tail.heap = null
        tail.index = -1
        currentHeap[SIZE_UPDATER.get(this)] = null

        return tail
    }

    fun siftUp(start: Int) {
        var current = start

        while (current > 0) {
            val currentHeap = heap!!
            val parent = (current - 1) / 2

            // Equal keys stop the climb, so a node never passes an equal parent.
            if (currentHeap[parent]!!.compareTo(currentHeap[current]!!) <= 0) {
                return
            }

            swap(current, parent)
            current = parent
        }
    }

    fun swap(first: Int, second: Int) {
        val current = heap!!
        val item = current[second]!!
        val target = current[first]!!

        current[first] = item
        current[second] = target

        item.index = first
        target.index = second
    }

    companion object {
        private val SIZE_UPDATER: AtomicIntegerFieldUpdater<BinaryHeap> =
            AtomicIntegerFieldUpdater.newUpdater(BinaryHeap::class.java, "_size")
    }
}
