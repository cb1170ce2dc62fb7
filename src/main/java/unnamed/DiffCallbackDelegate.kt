/*
 * Forwards range updates to the adapter of `owner` seen as `AdapterHolder`, and compares old and
 * new list entries of `owner` seen as `DiffState` by type and payload. `owner` needs whichever of
 * these two types the called methods cast it to, or a `ClassCastException` is thrown.
 */
package unnamed

class DiffCallbackDelegate(val owner: Any) : DiffUpdateSink {

    constructor(state: DiffState) : this(owner = state)

    override fun onChanged(pos: Int, payload: Any?, size: Int) {
        (owner as AdapterHolder).adapter.notifyItemRangeChanged(pos, payload, size)
    }

    override fun onInserted(pos: Int, size: Int) {
        (owner as AdapterHolder).adapter.notifyItemRangeInserted(pos, size)
    }

    override fun onRemoved(pos: Int, size: Int) {
        (owner as AdapterHolder).adapter.notifyItemRangeRemoved(pos, size)
    }

    override fun onMoved(from: Int, toPos: Int) {
        (owner as AdapterHolder).adapter.notifyItemMoved(from, toPos)
    }

    fun areItemsTheSame(oldPos: Int, newPos: Int): Boolean {
        val state = owner as DiffState
        val oldVal = (state.oldList as List<*>)[oldPos]
        val newVal = (state.newList as List<*>)[newPos]
        // Two entries match when both are `ItemEvent`s with equal type and payload, so an old
        // event at 3 and an equal new one at 5 match.
        return if (oldVal != null && newVal != null) {
            (oldVal as ItemEvent).type == (newVal as ItemEvent).type &&
                oldVal.payload == newVal.payload
        } else if (oldVal != null || newVal != null) {
            // Exactly one side missing an item is a broken invariant.
            throw AssertionError()
        } else {
            // Two null entries count as the same item.
            true
        }
    }

    fun areContentsTheSame(pos1: Int, pos2: Int): Boolean {
        val state = owner as DiffState
        val item1 = (state.oldList as List<*>)[pos1]
        val item2 = (state.newList as List<*>)[pos2]
        // Unlike `areItemsTheSame`, one null side returns false rather than throwing.
        return if (item1 != null && item2 != null) {
            (item1 as ItemEvent).type == (item2 as ItemEvent).type &&
                item1.payload == item2.payload
        } else item1 == null && item2 == null
    }

    /**
     * An index outside either list throws from the list lookup before the null check runs.
     */
    fun assertItemsValid(pos1: Int, pos2: Int) {
        val state = owner as DiffState
        val item1 = (state.oldList as List<*>)[pos1]
        val item2 = (state.newList as List<*>)[pos2]

        // Both positions must hold an item.
        if (item1 == null || item2 == null) {
            throw AssertionError()
        }
    }
}
