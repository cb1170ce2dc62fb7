/*
 * Holds editor state in observable holders seeded from the constructor, with mode starting at
 * TextAction.Default and written by setMode. The changes and requests shared flows drop the oldest
 * value on overflow, and each read-only property exposes the same flow object.
 */
package unnamed

import kotlinx.coroutines.channels.BufferOverflow

class EditorControllerImpl(
    rollPositions: List<PinPositionInfo>,
    spotlightId: String?,
    bRolls: List<BRollTransform>,
    val lazyListState: LazyListState,
) : EditorController {
    override val rollPositions = NativeLoaderSupport.stateOf(rollPositions)
    override val spotlightId = NativeLoaderSupport.stateOf(spotlightId)
    override val mode = NativeLoaderSupport.stateOf(TextAction.Default)
    override val bRolls = NativeLoaderSupport.stateOf(bRolls)
    override val changes = FlowFusion.createSharedFlow(0, 1, BufferOverflow.DROP_OLDEST, 1)
    override val changesReadOnly = changes
    override val requests = FlowFusion.createSharedFlow(0, 1, BufferOverflow.DROP_OLDEST, 1)
    override val requestsReadOnly = requests
    override fun setMode(action: TextAction) {
        mode.setValue(action)
    }
}
