package unnamed

/**
 * Read-only iterator backed by array-like collections.
 * Returns null instead of throwing once the end is reached.
 */
class ReadOnlyArrayIterator(
    var index: Int,
    val end: Int,
    val list: ReadOnlyArrayList
) : Iterator<Any?> {

    override fun hasNext(): Boolean {
        return index < end
    }

    override fun next(): Any? {
        return if (hasNext()) {
            // Positions go through mapIndex before indexing elements; end is exclusive.
            list.elements[list.mapIndex(index++)]
        } else {
            null
        }
    }
}
