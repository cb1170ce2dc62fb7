/*
 * Zero-argument supplier that returns one int measure of a ParagraphLayoutHolder, with mode
 * choosing which measure is read.
 */
package unnamed

import kotlin.jvm.internal.Lambda

class LineMetricSupplier(
    val layout: ParagraphLayoutHolder,
    val mode: Int,
) : Lambda<Int>(0), Function0<Int> {

    override fun invoke(): Int {
        return when (mode) {
            0 -> layout.firstLineIndex()
            1 -> layout.firstLineIndex()
            2 -> layout.firstLineOffset()
            3 -> layout.firstLineIndex()
            4 -> layout.firstLineOffset()
            5 -> {
                // Start of the first line relative to startOffset: an offset of 40 with a
                // startOffset of 10 gives 30. first() throws if there are no lines.
                val firstLine = (layout.layoutInfo() as LineLayoutInfo).lines.first() as MeasuredLine
                firstLine.offset - (layout.layoutInfo() as LineLayoutInfo).startOffset
            }
            6 -> {
                // End of the last line relative to startOffset: an offset of 200, a size of 30 and
                // a startOffset of 10 give 220.
                val lastLine = (layout.layoutInfo() as LineLayoutInfo).lines.last() as MeasuredLine
                lastLine.offset + lastLine.size - (layout.layoutInfo() as LineLayoutInfo).startOffset
            }
            7 -> layout.firstLineIndex()
            else -> layout.firstLineOffset()
        }
    }
}
