package unnamed

/**
 * Work of a decoder thread: decodes the next input, false once there is no more.
 */
interface DecodeTask {
    fun decodeNext(): Boolean
}
