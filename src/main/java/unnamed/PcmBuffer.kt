package unnamed

/** A chunk of 16-bit PCM queued for an encoder: [size] bytes of [data]; [flags] FLAG_END marks the end of the input. */
class PcmBuffer(capacity: Int) {
    val data = ByteArray(capacity)
    var size = 0
    var flags = 0

    companion object {
        /** The flag AsyncOwner sets on the empty chunk that ends the input. */
        const val FLAG_END = 32
    }
}
