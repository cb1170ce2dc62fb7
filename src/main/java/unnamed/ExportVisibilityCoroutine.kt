/*
 * Sets the export button visibility from the clip view model's current event type. VIDEO shows
 * only the video button, SRT shows only the SRT button, and any other type hides both.
 */
package unnamed

import android.view.View
import com.rennovel.vlogger.android.clip.VideoClipActivity

class ExportVisibilityCoroutine constructor(val activity: VideoClipActivity)  {

    fun updateVisibility() {
        val binding = activity.binding
        val isVisibleExportVideo: Int = if (activity.clipViewModel().currentEventType() == ClipEventType.VIDEO) View.VISIBLE else View.GONE

        binding.buttonExportVideo.visibility = isVisibleExportVideo
        val isVisibleExportSrt: Int = if (activity.clipViewModel().currentEventType() == ClipEventType.SRT) View.VISIBLE else View.GONE
        binding.buttonExportSrt.visibility = isVisibleExportSrt
    }
}
