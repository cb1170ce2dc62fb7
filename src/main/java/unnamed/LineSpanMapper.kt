package unnamed

import kotlin.Pair
import androidx.compose.ui.unit.Constraints

/**
 * Maps a line index to a list of (item index, Constraints) pairs, one for each span in that line.
 */
class LineSpanMapper(private val source: SpanLayoutProvider, private val measurer: SpanMeasurer) : (Int) -> List<Pair<Int, Constraints>> {
    override fun invoke(index: Int): List<Pair<Int, Constraints>> {
        val line = source.getLine(index)
        val spans = line.spans
        var current = 0
        val result = ArrayList<Pair<Int, Constraints>>(spans.size)
        val size = spans.size
        // Item indices run one after another from the line's firstIndex.
        var itemIndex = line.firstIndex
        for (i in 0 until size) {
            val span = spans[i].packedValue.toInt()
            val start = current
            // Each child gets its starting offset and span, e.g. spans 1 and 2 start at offsets 0
            // and 1.
            val constraints = measurer.childConstraints(current, span)
            result.add(Pair(itemIndex, Constraints(constraints)))
            itemIndex++
            current = start + span
        }
        return result
    }
}
