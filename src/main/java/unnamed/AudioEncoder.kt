package unnamed

/** Encodes 16-bit PCM put into [inputBuffer], one chunk per [encodeInput]. */
interface AudioEncoder {
    val inputBuffer: InputBufferSlot

    fun encodeInput(inputSize: Int, index: Long, timeUs: Long): EncodedBufferInfo

    fun onInputSkipped(inputSize: Int)

    fun start()

    fun stop()
}
