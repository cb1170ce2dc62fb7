package unnamed

import com.rennovel.capture.activity.CameraActivity

/** The camera screen's action when a permission it needs was refused for good: the refusal dialog. */
class CameraActivityAction(private val activity: CameraActivity, private val kind: Int) : () -> Unit {
    override fun invoke() {
        activity.showPermissionDeniedDialog()
    }
}
