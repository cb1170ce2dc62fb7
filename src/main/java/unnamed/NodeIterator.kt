/*
 * Walks the values of graph.nodes in index order. remove() clears the current node's parent, marks
 * its slot DELETED, sets the garbage flag, and is allowed only directly after next().
 */
package unnamed

class NodeIterator(val graph: NodeGraph) : MutableIterator<GraphNode> {
    var index = -1
    var canRemove = false

    override fun hasNext(): Boolean {
        return index + 1 < graph.nodes.size()
    }

    override fun next(): GraphNode {
        if (!hasNext()) throw NoSuchElementException()
        canRemove = true
        return graph.nodes.valueAt(++index)
    }

    override fun remove() {
        check(canRemove) { "You must call next() before you can remove an element" }

        val nodes = graph.nodes
        nodes.valueAt(index).parent = null
        // Mark the slot as deleted
        val values = nodes.values
        if (values[index] !== SparseArrayMarkers.DELETED) {
            values[index] = SparseArrayMarkers.DELETED
            nodes.garbage = true
        }

        // Steps index back one position, and resetting canRemove makes a second remove() without a
        // next() fail the check.
        index--
        canRemove = false
    }
}
