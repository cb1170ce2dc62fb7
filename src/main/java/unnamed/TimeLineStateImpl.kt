package unnamed

import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import kotlinx.coroutines.flow.MutableSharedFlow

/**
 * The timeline's state: the shot's video and length, its blocks (phrases and silences), the
 * playhead, and what its taps ask for: a seek, a sub-panel, a b-roll clip.
 */
class TimeLineStateImpl(
    val videoClip: String?,
    val duration: Long,
    val project: String,
    val scale: Float,
    override val isReviseOutsideEnabled: Boolean,
    val scrollState: LazyListState?,
) : TimeLineState {
    var blocks: SegmentList by mutableStateOf(emptyList<Segment>().wrap())
    val currentPosition: MutableState<Long> = mutableStateOf(0L)
    var currentPts: Long
        get() = currentPosition.value
        set(value) {
            currentPosition.value = value
        }

    /** The b-roll tracks it draws, once a b-roll group binds to it. */
    var bRollGroup: BRollGroupState? by mutableStateOf(null)

    val seekRequests = MutableSharedFlow<Long>(extraBufferCapacity = 16)
    val overlayRequests = MutableSharedFlow<EditorOverlay>(extraBufferCapacity = 16)
    val clipClicks = MutableSharedFlow<ClipSelection>(extraBufferCapacity = 16)

    /** Hands this timeline's seek requests on to [other] (the screen's, whose requests seek the player). */
    suspend fun syncTo(other: TimeLineState) {
        seekRequests.collect { (other as TimeLineStateImpl).seekRequests.emit(it) }
    }
}

typealias SegmentList = ReadOnlyList<Segment>

@Composable
fun rememberTimelineScrollState(): LazyListState = rememberLazyListState()

@Composable
fun rememberTimeLineState(
    videoClip: String?,
    duration: Long,
    project: String,
    scale: Float,
    isReviseOutsideEnabled: Boolean,
    scrollState: LazyListState?,
): TimeLineStateImpl = remember { TimeLineStateImpl(videoClip, duration, project, scale, isReviseOutsideEnabled, scrollState) }

/**
 * The screen's caption timeline. The language's flags (word timing, punctuation, filler words,
 * translation, left to right) shaped the captions it lists when they were laid out; it keeps the
 * playhead and the seek requests.
 */
@Composable
fun rememberCaptionTimelineState(
    supportsWordLevelTiming: Boolean,
    supportsPunctuation: Boolean,
    supportsFillerWords: Boolean,
    supportsTranslation: Boolean,
    isLeftToRight: Boolean,
    videoClip: String?,
): TimeLineStateImpl {
    val scrollState = rememberTimelineScrollState()
    return remember { TimeLineStateImpl(videoClip, 0L, "", 1f, false, scrollState) }
}
