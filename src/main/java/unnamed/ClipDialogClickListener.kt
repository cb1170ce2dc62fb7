package unnamed

import android.content.DialogInterface
import com.rennovel.vlogger.android.clip.VideoClipActivity

class ClipDialogClickListener(val activity: VideoClipActivity, val action: Int) :
    DialogInterface.OnClickListener {

    /**
     * The clicked button index is ignored; only action decides what happens.
     */
    override fun onClick(di: DialogInterface, i: Int) {
        val activity = activity
        when (action) {
            0 -> {
                FlutterNavigator.openRoute(null, null)
                return
            }

            1 -> {
                val clipViewModel = activity.getClipViewModel()
                val value: Float? =
                    activity.getClipViewModel().player.scaleState().getValue() as Float?
                var floatValue: Float = 1.0f
                if (value != null) {
                    floatValue = value
                }
                CoroutineBuilders.launch(ViewModelScopes.scopeOf(clipViewModel), null, null, SubtitleShareLambda(clipViewModel, activity, floatValue, null), 3)
            }

            else -> {
                val id = activity.projectId
                // The route is the project id followed by "/download_srt".
                FlutterNavigator.openSubscriptionPage(id, ObjectUtils.concat(id, "/download_srt"), null, activity.callback)
            }
        }
    }
}
