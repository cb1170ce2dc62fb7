/*
 * Sends a READY clip event to the activity's view model, but only when the asset state holder
 * returns a non-null value.
 */
package unnamed

import com.rennovel.vlogger.android.clip.VideoClipActivity

class ActivityReadyNotifier(
    private val activity: VideoClipActivity,
    private val valueSource: AssetStateHolder,
) {
    suspend fun run() {
        if (valueSource.getValue() != null) {
            activity.getClipViewModel().sendEvent(ClipEventType.READY)
        }
    }
}
