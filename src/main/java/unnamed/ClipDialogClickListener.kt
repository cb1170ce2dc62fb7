/*
 * Dialog button listener whose action code picks the response: 0 opens a Flutter route with no
 * arguments, 1 shares subtitles at the player's current speed, and any other code opens the
 * subscription page for the SRT download.
 */
package unnamed

import android.content.DialogInterface
import com.rennovel.vlogger.android.clip.VideoClipActivity
import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.launch

class ClipDialogClickListener(val activity: VideoClipActivity, val action: Int) :
    DialogInterface.OnClickListener {

    override fun onClick(dialog: DialogInterface, i: Int) {
        when (action) {
            0 -> {
                FlutterNavigator.openRoute(null, null)
                return
            }

            1 -> {
                val clipViewModel = activity.getCaptionEditViewModel()
                val value: Float? =
                    activity.player?.exoPlayer?.playbackParameters?.speed
                // Falls back to 1.0 when the player or its playback parameters are missing.
                var floatValue: Float = 1.0f
                if (value != null) {
                    floatValue = value
                }
                // Runs in the view model's scope, so it is cancelled when that view model is
                // cleared.
                clipViewModel.viewModelScope.launch { SubtitleShareLambda(clipViewModel, activity, floatValue).shareSubtitles() }
            }

            else -> {
                val id = activity.projectId
                FlutterNavigator.openSubscriptionPage(id, id + "/download_srt", null, activity.routeCallback)

            }
        }
    }
}
