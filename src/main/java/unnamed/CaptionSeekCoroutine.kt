/*
 * Reports the focused caption to the seek listener, when both are present. It passes the caption's
 * list index, the caption itself, the focused seek time and the current project's render settings.
 * Otherwise it does nothing.
 */
package unnamed

import com.rennovel.vlogger.android.clip.entity.project.Caption
import androidx.compose.runtime.MutableState

public class CaptionSeekCoroutine(
    @JvmField val focusedCaptionState: ValueState,
    @JvmField val seekHandler: CaptionSeekListener?,
    @JvmField val captions: List<Caption>,
    @JvmField val projectManager: ProjectManager,
    @JvmField val focusedSeekTimeState: MutableState<*>,
) : suspend (LaunchScope) -> Unit {

    override suspend fun invoke(scope: LaunchScope) {
        val value = focusedCaptionState.value as Caption?
        if (value != null) {
            val seekHandler = this.seekHandler
            if (seekHandler != null) {
                // indexOf gives -1 if the focused caption is not in captions.
                seekHandler.onSeek(
                    captions.indexOf(value),
                    value,
                    (focusedSeekTimeState.value as Number).toLong(),
                    projectManager.getProject().renderSettings
                )
            }
        }
    }
}
