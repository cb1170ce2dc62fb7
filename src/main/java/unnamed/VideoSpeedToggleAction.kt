package unnamed

import androidx.compose.runtime.MutableState

/**
 * Switches [target] to [EditorOverlay.VideoSpeed] while remembering the previous overlay in [stash],
 * and restores it when disabled.
 */
class VideoSpeedToggleAction(
    private val enabled: Boolean,
    private val stash: MutableState<EditorOverlay?>,
    private val target: MutableState<EditorOverlay?>
) {
    fun run() {
        if (enabled) {
            // Only the first enable records the previous overlay. Enabling again does not
            // overwrite it with VideoSpeed.
            if (stash.value == null) stash.value = target.value
            target.value = EditorOverlay.VideoSpeed
        } else {
            // An empty stash restores Default. Clearing the stash lets the next enable record
            // again.
            target.value = stash.value ?: EditorOverlay.Default
            stash.value = null
        }
    }
}
