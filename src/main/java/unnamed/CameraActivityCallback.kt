package unnamed

import androidx.activity.result.ActivityResultCallback
import androidx.lifecycle.Observer
import com.rennovel.base.tedit.model.Project
import com.rennovel.blink.android.R
import com.rennovel.capture.activity.CameraActivity
import com.rennovel.foundation.log.Log

/**
 * The camera screen's callbacks, by kind: 0 asks for the permissions not yet granted, 1 takes the
 * loaded project, 2 the network check, 3 leaves the screen on back, 4 takes the permission answers
 * (every one granted adds the camera, else the refusal dialog).
 */
class CameraActivityCallback(
    private val activity: CameraActivity,
    private val kind: Int,
) : (Any?) -> Unit, Observer<Any?>, ActivityResultCallback<Map<String, Boolean>> {
    override fun onChanged(value: Any?) = invoke(value)

    override fun onActivityResult(result: Map<String, Boolean>) = invoke(result)

    @Suppress("UNCHECKED_CAST")
    override fun invoke(value: Any?) {
        when (kind) {
            0 -> activity.permissionLauncher.launch((value as List<String>).toTypedArray())
            1 -> {
                activity.loadingDialog?.dismiss()
                val project = (value as? WebApiSuccess<*>)?.data as? Project
                if (project == null) {
                    Logger.logError(Log.Tag.App, "CameraActivity project not loaded")
                    activity.finish()
                } else {
                    activity.cameraViewModel.project = project
                }
            }
            2 -> if (value == false) CustomToast().apply { messageResId = R.string.toast_internet_disconnected }.show(activity)
            3 -> activity.finish()
            else -> {
                IntelligenceAnalytics.refreshPermissions(activity)
                if (with(PermissionHelper) { (value as Map<String, Boolean>).allGranted() }) {
                    activity.addCameraFragment()
                } else {
                    activity.showPermissionDeniedDialog()
                }
            }
        }
    }
}
