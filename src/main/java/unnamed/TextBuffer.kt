package unnamed

import kotlin.math.max
import kotlin.math.min

/**
 * While buffer is null the whole content is text. Otherwise the content is text[0, gapStart), then
 * the buffer contents, then text[gapEnd, end). So gapStart and gapEnd here are text offsets, not
 * buffer offsets.
 */
class TextBuffer {

    lateinit var text: String
    var buffer: GapBuffer? = null

    var gapStart = 0
    var gapEnd = 0

    fun length(): Int {
        val buffer = buffer

        if (buffer == null) {
            return text.length
        }

        // Example: 1000-char text, window 36..174 (138 chars), buffer holding 150 chars gives 150
        // + 862 = 1012.
        return buffer.capacity - buffer.gapLength() + (text.length - (gapEnd - gapStart) )
    }

    fun replace(start: Int, end: Int, s: String) {

        require(start <= end) { "start index must be less than or equal to end index: $start > $end" }
        require(start >= 0) { "start must be non-negative, but was $start" }

        val buffer = buffer

        if (buffer == null) {
            // Gap buffer is not used yet. Allocate a new gap buffer.
            val nGapLen = max(255, s.length + 128)
            // The buffer holds at most 64 + 64 context chars plus s, so the copies below always
            // fit.
            val nCapacity = nGapLen

            // Keep up to 64 characters before and after the replaced range in the gap buffer.
            val value = CharArray(nCapacity).apply {
                val nStart = max(0, start - 64) // text offset where the buffered region starts
                val nEnd = min(text.length, end + 64) // text offset where the buffered region ends
                text.toCharArray(this, 0, nStart, start)

                val gapEnd = nCapacity - (nEnd - end)
                text.toCharArray(this, gapEnd, end, nEnd)

                s.toCharArray(this, start - nStart, 0, s.length)
                gapStart = nStart
                this@TextBuffer.gapEnd = nEnd
            }

            // gapEnd here is the field set to nEnd above, not the local inside apply.
            this.buffer = GapBuffer(value, start - gapStart + s.length, nCapacity - (gapEnd - end))
            return
        }

        // These offsets are relative to the buffered window. An edit outside that window flattens
        // everything and reallocates.
        val startShifted = start - gapStart
        val endShifted = end - gapStart

        // Check if gap insertion or gap deletion will suffice
        if (startShifted < 0 || endShifted > buffer.capacity - buffer.gapLength()) {

            // Copy gap buffer into text element and try again.
            text = toString()
            this.buffer = null
            gapStart = -1
            gapEnd = -1

            // This recurses at most once, because buffer is now null.
            replace(start, end, s)
            return
        }

        // Gap length left once the replacement is written into the buffer.
        val nGapLen = buffer.gapLength() + (endShifted - startShifted) - s.length

        // Expand buffer...
        if (nGapLen < 0) {
            // Double the capacity until the added space covers the missing gap length.
            val lenToAdd = -nGapLen
            // Capacity is always at least 255, so doubling terminates. Example: 255 with 300
            // missing grows to 510, then 1020.
            var nCapacity = buffer.capacity
            do {
                nCapacity *= 2
            } while (nCapacity - buffer.capacity < lenToAdd)

            val value = CharArray(nCapacity).apply {
                buffer.chars.copyInto(this, 0, 0, buffer.gapStart)
                val gapEnd = buffer.gapEnd
                val postGapRegionAfterWards = buffer.capacity - gapEnd

                val nPostGapEnd = nCapacity - postGapRegionAfterWards

                buffer.chars.copyInto(this, nPostGapEnd, gapEnd, gapEnd + postGapRegionAfterWards)

                // gapStart is unchanged; only the post-gap run moves to the new array end.
                buffer.gapEnd = nPostGapEnd
                buffer.chars = this
                buffer.capacity = nCapacity
            }
        }

        // Move the gap so that it covers the replaced range.
        if (startShifted < buffer.gapStart && endShifted <= buffer.gapStart) {
            // We need to remove things before the gap...

            val nCopyLen = buffer.gapStart - endShifted
            // Shift the chars between the range end and the gap to just before gapEnd, so the gap
            // then starts at startShifted.
            buffer.chars.copyInto(buffer.chars, buffer.gapEnd - nCopyLen, endShifted, buffer.gapStart)

            buffer.gapStart = startShifted
            buffer.gapEnd -= nCopyLen
        } else if (startShifted < buffer.gapStart && endShifted >= buffer.gapStart) {
            // We need to remove things before and after the gap...
            buffer.gapEnd = endShifted + buffer.gapLength()
            buffer.gapStart = startShifted
        } else {
            // We need to remove things after the gap...
            val nGapEnd = startShifted + buffer.gapLength()
            val nGapStart = endShifted + buffer.gapLength()

            buffer.chars.copyInto(buffer.chars, buffer.gapStart, buffer.gapEnd, nGapEnd)
            buffer.gapStart += nGapEnd - buffer.gapEnd
            buffer.gapEnd = nGapStart
        }

        // The gap is at least s.length long here, which the expansion above ensures.
        s.toCharArray(buffer.chars, buffer.gapStart, 0, s.length)

        buffer.gapStart += s.length
    }

    override fun toString(): String {
        val buffer = buffer
        if (buffer == null) {
            return text
        }

        return text.substring(0, gapStart)
            .plus(String(buffer.chars, 0, buffer.gapStart))
            .plus(String(buffer.chars, buffer.gapEnd, buffer.capacity - buffer.gapEnd))
            .plus(text.substring(gapEnd, text.length))
    }
}
