/*
 * Wraps an IteratorCursor as a MutableIterator. The cursor is built over the given source with
 * eight EntryCursorImpl slots, each bound to this iterator, and hasNext, next and remove all
 * forward to it.
 */
package unnamed

class CrossWindowIterator(q: CrossWindowSource) : MutableIterator<MutableMap.MutableEntry<Any, Any>> {
    val delegate: IteratorCursor = IteratorCursor(
        q, Array<EntryCursor>(8) { EntryCursorImpl(this) }
    )

    override fun hasNext(): Boolean {
        return delegate.hasMore
    }

    override fun next(): MutableMap.MutableEntry<Any, Any> {
        return delegate.next() as MutableMap.MutableEntry<Any, Any>
    }

    override fun remove() {
        delegate.remove()
    }
}
