/*
 * Menu click handler. It sets the shared Boolean state to false, runs onConfirm, then tracks a
 * ButtonClick. Variant 0 tracks the highlight clear-all path, and any other variant tracks the
 * trim-silence path.
 */
package unnamed

import androidx.compose.runtime.MutableState
import com.rennovel.base.bi.ButtonClick

class VideoEditorMenuAction(
    val onConfirm: (() -> Unit),
    val state: MutableState<Boolean>,
    val variant: Int
) : (() -> Unit) {
    override fun invoke(): Unit = when (variant) {
        0 -> {
            state.value = false
            onConfirm.invoke()
            BiTracker.track(ButtonClick("/video_editor/highlight_menu/clear_all"))
            Unit
        }
        else -> {
            state.value = false
            onConfirm.invoke()
            BiTracker.track(ButtonClick("/video_editor/trim_menu/trim_silence"))
            Unit
        }
    }
}
