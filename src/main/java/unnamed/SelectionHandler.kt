/*
 * Handles a segment tap. Mode 0 appends the segment to the selected list, and any other mode
 * removes it. Both then pass the timestamp found for it in options[index], if any, to onChange and
 * set notifier to index.
 */
package unnamed

import androidx.compose.runtime.MutableState

class SelectionHandler(
    val options: List<List<Segment>>,
    val index: Int,
    val onChange: (Long) -> Unit,
    val selected: MutableState<List<Segment>>,
    val notifier: MutableIntState,
    val mode: Int
) : (Segment) -> Unit {
    override fun invoke(chunk: Segment) {
        when (mode) {
            0 -> {
                // A fresh list is assigned so that the state receives a new value rather than an
                // in-place change.
                selected.value = selected.value.toMutableList().apply { add(chunk) }
                val start = TranslationUiHelpers.findPreviousTimestamp(options[index], chunk)
                if (start != null) onChange(start)
                (notifier as SnapshotIntState).setIntValue(index)
            }
            else -> {
                // remove drops only the first equal segment and does nothing if it is absent.
                selected.value = selected.value.toMutableList().apply { remove(chunk) }
                val start = TranslationUiHelpers.findPreviousTimestamp(options[index], chunk)
                if (start != null) onChange(start)
                (notifier as SnapshotIntState).setIntValue(index)
            }
        }
    }
}
