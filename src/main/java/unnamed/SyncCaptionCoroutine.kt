package unnamed

import androidx.compose.runtime.MutableState

// Collects the boolean state of vm and hands each value to the caption sync action
suspend fun syncCaptionCoroutine(
    vm: ClipEditorViewModel,
    capStyleState: ActionCoordinator,
    capResource: ActionCoordinator,
    capFrameRate: MutableState<Int>
) {
  // Type 5 makes the supplier yield currentValueState cast to Boolean; a non-Boolean value throws.
  toFlow(TimelineStateSupplier(vm, 5))
      .collectWithAction(CaptionSyncAction(capStyleState, capResource, capFrameRate, null))
}
