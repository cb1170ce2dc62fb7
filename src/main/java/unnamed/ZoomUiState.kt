package unnamed

import androidx.compose.runtime.mutableLongStateOf
import androidx.compose.runtime.mutableStateOf
import kotlinx.coroutines.channels.BufferOverflow
import kotlinx.coroutines.flow.MutableSharedFlow

class ZoomUiState(
    zoomUIKeyframes: List<Any>,
isEnabled: Boolean
) {
val currentTime = mutableLongStateOf(-1L)
val isEnabled = mutableStateOf(isEnabled)
val keyframes = mutableStateOf(zoomUIKeyframes)
val events = MutableSharedFlow<Any>(0, 1, BufferOverflow.DROP_OLDEST)
/**
 * updates is the same flow object as events, not a copy.
 */
val updates = this.events

/** The zoom keyframes the panel sets (none: every zoom removed), which the screen stores in the view model. */
val keyframeChanges = MutableSharedFlow<List<KeyframeGroup>>(extraBufferCapacity = 1)
}
