package unnamed

import com.rennovel.foundation.log.Log
import androidx.compose.runtime.MutableState

class LineRangeCollector(
    private val lineIndex: Int,
    private val lineState: MutableState<TextLayoutResult?>,
    private val selectedLine: MutableState<Int?>,
    private val onRange: (IntRange) -> Unit,
) {
    fun collect() {
        // Without a layout nothing is updated and onRange is not called.
        val layoutResult = lineState.value ?: return
        val multiParagraph = layoutResult.multiParagraph
        var matchedLineIndex = -1
        // A negative lineIndex leaves the selection at -1.
        if (lineIndex >= 0) {
            for (i in 0 until multiParagraph.lineCount) {
                // falls back to the last line when no line ends after the offset
                matchedLineIndex = i
                //since lines in the paragraph are successive, compare them with end offsets
                val currentLineEndOffset = layoutResult.getLineEnd(i, false)
                if (lineIndex <= currentLineEndOffset - 1) {
                    Logger.logf(Log.Tag.App, "matchedLineIndex=%d", matchedLineIndex)
                    //find the first one to make it as the selected line
                    break
                }
            }
        }
        // Written first because the range below reads it back.
        selectedLine.value = matchedLineIndex
        //collect up to four lines after the selected one
        val selectedNextLine = (selectedLine.value!! + 4).coerceAtMost(multiParagraph.lineCount - 1)
        // The range starts one past lineIndex.
        val start = lineIndex + 1
        //end offset is exclusive
        val end = layoutResult.getLineEnd(selectedNextLine, false) - 1
        onRange(start..end)
    }
}
