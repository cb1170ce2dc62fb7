/*
 * Feeds the current time from timeState into the active-caption update for one caption, using the
 * editor style's timeline state and caption config; nothing happens when no caption is set.
 */
package unnamed

import com.rennovel.vlogger.android.clip.entity.project.Caption
import androidx.compose.runtime.MutableState

fun updateCaptionTime(editor: TextParagraph, captionState: ActionCoordinator, timeState: MutableState<Any?>) {
    (captionState.value as Caption?).let { caption ->
        if (caption != null) {
            val state1 = (timeState.value as Number).toLong()
            updateActiveState(
                state1,
                caption,
                editor.style.timelineState,
                editor.style.captionConfig,
                showCaptionsWhenEditMode = true
            )
        }
    }
}
