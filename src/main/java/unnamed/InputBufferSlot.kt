package unnamed

/** A codec input slot: the buffer to fill and its index; [tag] tells what the slot is for. */
class InputBufferSlot(@JvmField var tag: Int) {
    @JvmField
    var buffer: Any? = null

    @JvmField
    var index: Int = -1
}
