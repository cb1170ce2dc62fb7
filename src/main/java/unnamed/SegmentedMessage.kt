package unnamed

import java.util.Locale

/**
 * Literal segments with typed placeholders between them.
 */
class SegmentedMessage() {
    /**
     * Must hold one more entry than segmentTypes, since a trailing literal follows the last
     * placeholder. segmentFormats is indexed in parallel with segmentTypes.
     */
    lateinit var segments: List<*>
    lateinit var segmentTypes: List<*>
    lateinit var segmentFormats: List<*>

    constructor(segments: ArrayList<*>, segmentTypes: ArrayList<*>, segmentFormats: ArrayList<*>, i: Int) : this() {
        if (i != 2) {
            this.segments = segments
            this.segmentTypes = segmentTypes
            this.segmentFormats = segmentFormats
        } else {
            this.segments = segments
            this.segmentTypes = segmentTypes
            this.segmentFormats = segmentFormats
        }
    }

    /**
     * Appends each literal segment followed by what its type selects: 1 the string,
     * 2 and 4 the longs, 3 the int, the numbers through that segment's format.
     */
    fun format(framesPerSecond: Int, time1: Long, time2: Long, separator: String): String {
        val sb = StringBuilder()
        for (i in 0 until segmentTypes.size) {
            sb.append(segments[i] as String)
            // A type outside 1..4 appends only its literal.
            when (segmentTypes[i] as Int) {
                1 -> sb.append(separator)
                // Locale.US keeps the number output the same on every device locale. Example:
                // segments ["", ":", ""], types [2, 4], formats "%02d" with 5 and 7 gives "05:07".
                2 -> sb.append(String.format(Locale.US, segmentFormats[i] as String, time1))
                3 -> sb.append(String.format(Locale.US, segmentFormats[i] as String, framesPerSecond))
                4 -> sb.append(String.format(Locale.US, segmentFormats[i] as String, time2))
            }
        }
        // Throws if segments is not longer than segmentTypes.
        sb.append(segments[segmentTypes.size] as String)
        return sb.toString()
    }
}
