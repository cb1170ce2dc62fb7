package unnamed

import kotlin.ranges.LongRange

open class TimedTextItem(
    id: String,
    val text: String,
    duration: LongRange,
    type: ClipType = ClipType.StyledText
) : ClipSelection(id, duration, type) {
    override fun copyWithDuration(newDuration: LongRange): TimedTextItem {
        // The copy keeps the ClipType this item had.
        return TimedTextItem(id, text, newDuration, type)
    }
}
