package unnamed

import android.content.DialogInterface
import com.rennovel.capture.activity.CameraActivity
import unnamed.PermissionHelper.openAppSettings

/** The camera's refused-permission dialog confirmed: opens the app's settings page. */
class PermissionDialogNegativeAction(private val activity: CameraActivity, private val kind: Int) : (DialogInterface, Int) -> Unit {
    override fun invoke(dialog: DialogInterface, which: Int) {
        activity.openAppSettings()
    }
}
