package unnamed

import kotlinx.coroutines.channels.BufferOverflow

class ZoomUiState(
    zoomUIKeyframes: List<Any>,
isEnabled: Boolean
) {
val currentTime = DispatchUtil.mutableLongState(-1L)
val isEnabled = ComposeStateUtils.mutableState(isEnabled)
val keyframes = ComposeStateUtils.mutableState(zoomUIKeyframes)
val events = FlowFusion.sharedFlow(0, 1, BufferOverflow.DROP_OLDEST, 1)
/**
 * updates is the same flow object as events, not a copy.
 */
val updates = this.events
}
