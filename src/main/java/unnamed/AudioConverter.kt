package unnamed

/**
 * Converts captured PCM (sample rate, channels) to what the matcher takes.
 */
interface AudioConverter {
    fun convert(offset: Int, length: Int, input: ByteArray?): ByteArray
}
