/*
 * Collects a flow and switches the overlay from Default to Zoom on each non-null emission, leaving
 * other overlays unchanged.
 */
package unnamed

import kotlinx.coroutines.flow.FlowCollector

class ZoomStateUpdater constructor(private val state: MutableState3<EditorOverlay>) :
    FlowCollector<Unit?> {
    override suspend fun emit(value: Unit?) {
        if (value != null && state.value == EditorOverlay.Default) {
            state.value = EditorOverlay.Zoom
        }
    }
}
