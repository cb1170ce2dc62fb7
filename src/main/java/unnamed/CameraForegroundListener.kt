package unnamed

import com.rennovel.capture.activity.CameraActivity

/** Logs the camera screen's app going to the background and coming back. */
class CameraForegroundListener(private val activity: CameraActivity, private val kind: Int) : (Boolean) -> Unit {
    override fun invoke(foreground: Boolean) {
        Logger.debug(CameraActivity.TAG, if (foreground) "app foreground" else "app background")
    }
}
