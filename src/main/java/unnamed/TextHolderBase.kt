/*
 * Base text holder that has a text and one reused two-slot range buffer.
 */
package unnamed

abstract class TextHolderBase : TextHolder {
    val rangeBuffer = IntArray(2)
    lateinit var text: String

    /**
     * Negative or empty ranges give null. Otherwise the shared array is returned, so the next call
     * overwrites it.
     */
    fun toRange(start: Int, end: Int): IntArray? {
        if (start < 0 || end < 0 || start == end) {
            return null
        }
        rangeBuffer[0] = start
        rangeBuffer[1] = end
        return rangeBuffer
    }
}
