package unnamed

/**
 * Snapshot record holding a single state value.
 */
internal class StateRecord(
    var value: Any?
) : Node() {
    override fun assign(value: Node) {
        // Throws ClassCastException for a Node that is not a StateRecord.
        this.value = (value as StateRecord).value
    }

    override fun create(): Node = StateRecord(value)
}
