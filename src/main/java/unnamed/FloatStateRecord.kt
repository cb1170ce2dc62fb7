/*
 * A float state record: assign copies another record's value, and create duplicates this one.
 */
package unnamed

class FloatStateRecord(var value: Float) : Node() {
    override fun assign(record: Node) {
        value = (record as FloatStateRecord).value
    }

    override fun create(): Node = FloatStateRecord(value)
}
