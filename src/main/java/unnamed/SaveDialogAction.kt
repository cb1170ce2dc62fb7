package unnamed

import android.content.DialogInterface
import com.rennovel.vlogger.android.activity.VideoPlayerActivity

/** The save-video dialog's buttons: kind 0 saves the shot into the Flutter project and closes, any other kind discards it. */
class SaveDialogAction(val activity: VideoPlayerActivity, val kind: Int) : DialogInterface.OnClickListener {
    override fun onClick(dialog: DialogInterface?, which: Int) {
        when (kind) {
            0 -> activity.saveFlutterProject(null, ExportCallback(activity, 1))
            else -> activity.openCamera()
        }
    }
}
