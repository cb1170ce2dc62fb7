/*
 * Handles an export's outcome. With kind 0 it opens the export preview when both values are
 * present, and otherwise shows an export-failed toast. Any other kind finishes the activity and
 * posts a save button-click event.
 */
package unnamed

import com.rennovel.base.bi.ButtonClick
import com.rennovel.vlogger.android.activity.VideoPlayerActivity

public class ExportCallback(
    public val activity: VideoPlayerActivity,
    public val kind: Int,
) :
    Function2<Int?, String?, Unit> {

    public fun onExportResult(result: Int?, v: String?) {
        if (kind == 0) {
            // A null in either value counts as a failed export.
            if (result != null && v != null) {
                VideoPlayerActivity.openExportPreview(activity)
            } else {
                ToastUtils.showDefaultMessageRes(
                    activity,
                    com.rennovel.blink.android.R.string.exporting_failed
                )
            }
        } else {
            activity.finish()
            IntelligenceAnalytics.postEvent(ButtonClick("/video_preview/save"), ButtonClick::class.java)
        }
    }

    public override fun invoke(p1: Int?, p2: String?) {
        onExportResult(p1, p2)
    }
}
