package unnamed

import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.launch

/**
 * The b-roll (picture, GIF, text and sound clip) tracks of the editor's timeline: the clip tapped
 * (the screen selects it), the clip removed, and the selected clip kept in view.
 */
class BRollGroupState(
    effects: List<ClipTrack>,
    val selected: Pair<Int, ClipSelection>?,
    val ranges: List<LongRange>,
    val listState: LazyListState,
) {
    var effects: List<ClipTrack> by mutableStateOf(effects)
    var position by mutableStateOf(0L)

    val effectClicks = MutableSharedFlow<ClipSelection>(extraBufferCapacity = 16)
    val effectRemovals = MutableSharedFlow<ClipSelection>(extraBufferCapacity = 16)
    /** A clip edit asked for outside the panel's sub-panels: the panel goes back to its default. */
    val editRequests = MutableSharedFlow<Unit>(extraBufferCapacity = 16)

    /** Brings the track holding the selected clip into view. */
    suspend fun scrollToRange(selection: Pair<Int, ClipSelection>?, timeLine: TimeLineState) {
        if (selection != null && selection.first < effects.size) listState.scrollToItem(selection.first)
    }

    fun syncPosition(position: Long, selection: Pair<Int, ClipSelection>?) {
        this.position = position
    }

    /**
     * Draws the tracks on the panel's timeline [panel], whose taps open a sub-panel or select a clip
     * (its edit panel, Overlay) through [onOverlay]; the screen's timeline [main] keeps the playhead.
     */
    suspend fun bindTimeLine(panel: TimeLineStateImpl, main: TimeLineState, onOverlay: (EditorOverlay) -> Unit) {
        panel.bRollGroup = this
        coroutineScope {
            launch { panel.overlayRequests.collect { onOverlay(it) } }
            panel.clipClicks.collect {
                effectClicks.emit(it)
                onOverlay(EditorOverlay.Overlay)
            }
        }
    }
}

/** ClipEditPanel's name for it. */
typealias EffectTrackState = BRollGroupState
