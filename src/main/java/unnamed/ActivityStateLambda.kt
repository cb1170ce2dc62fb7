package unnamed

import android.view.View
import androidx.compose.runtime.State
import com.rennovel.blink.android.R
import com.rennovel.vlogger.android.clip.VideoClipActivity

/**
 * The editor's actions over one of its states, by kind. 26: the watermark badge's close (the same
 * lambda as ActionLambda2's kind 26, which stays out): with no free export without the watermark
 * left, the subscription page opens; otherwise the badge goes and the count left after this export
 * is told.
 */
class ActivityStateLambda(val activity: VideoClipActivity, val state: State<*>, val kind: Int) : () -> Unit {
    override fun invoke() {
        val exportLimited = state.value as ExportLimited
        if (exportLimited.remaining <= 0) {
            val routePath = activity.routePath
            FlutterNavigator.openSubscriptionPage(routePath, "$routePath/upgrade", null, activity.upgradeExtras)
        } else {
            activity.binding.composeWatermark.visibility = View.GONE
            activity.clipViewModel().showWatermark = false
            CommonUtils.showDefaultMessage(activity, activity.getString(R.string.export_preview_no_watermark_export_left, (exportLimited.remaining - 1).toString()))
        }
    }
}

/** The editor's watermark badge reads the export's limit under these names. */
typealias ExportState = ExportLimited
typealias ExportLimitKind = ExportLimitReason
