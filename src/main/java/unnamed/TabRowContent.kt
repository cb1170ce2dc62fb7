/*
 * Draws one track of clips in a full-width box, placing each at its range's offset and width
 * converted to dp, with the selected clip moved to the end of the draw order. A track with no
 * clips shows an empty placeholder instead.
 */
package unnamed

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.Density

@Composable
fun TabRowContent(
    tracks: List<List<ClipSelectionItem>>,
    state: EditorController,
    density: Density,
    onDragStart: () -> Unit,
    onDragEnd: () -> Unit,
    onSelect: (ClipSelection) -> Unit,
    clipIndex: Int
) {
    val items = tracks[clipIndex]
    Box(Modifier.fillMaxWidth()) {
        // Stays -1 when no clip in this track is selected, and the edge callbacks receive this
        // index either way.
        val initialItems = items.indexOfFirst {
            it.clip.id == (state as EditorControllerImpl).selectedClipId.value
        }
        // The selected clip is drawn last so it stays on top
        val finalItems = if (initialItems != -1) {
            // Reorders a copy, so items keeps the original order that the edge callbacks index
            // with initialItems.
            items.toMutableList().also {
                val item = it[initialItems]
                it.removeAt(initialItems)
                it.add(item)
            }
        } else items
        // Stays true only when finalItems has no entries, since any iteration clears it.
        var isEmpty = true
        finalItems.forEach { v ->
            val clip = v.clip
            val selected = (state as EditorControllerImpl).selectedClipId.value == clip.id
            val range = v.range
            val clipOffset = with(density) { range.offset.toDp() }
            val clipWidth = with(density) { range.width.toDp() }
            isEmpty = false
            ClipItem(
                clip,
                selected,
                clipOffset,
                clipWidth,
                ClipEdgeCallback(initialItems, density, onDragStart, items),
                ClipEdgeCallback(initialItems, items, density, onDragEnd),
                ClipDragCallback(onSelect, density, state, clipIndex, clip, 0),
                ClipDragCallback(onSelect, density, state, clipIndex, clip, 1),
                TrackIndexCallback(state, clipIndex, 5)
            )
        }
        if (isEmpty) {
            EmptyClipTrack()
        }
    }
}
