/*
 * A no-argument callback for hover-teleprompter setup whose step, fixed at construction, selects
 * one action: ask for the microphone, toast about it, open overlay settings, or toast that overlay
 * access is missing.
 */
package unnamed

import android.content.Intent
import android.net.Uri
import com.rennovel.blink.android.R
import com.rennovel.teleprompter.hover.AIHoverTeleprompterPreActivity

class OverlayPermissionAction(private val activity: AIHoverTeleprompterPreActivity, private val step: Int) : () -> Unit {
    override fun invoke() {
        when (step) {
            0 -> {
                activity.audioPermissionLauncher.launch("android.permission.RECORD_AUDIO")
            }
            1 -> {
                val toast = CustomToast()
                toast.messageResId = R.string.general_microphone_permission
                toast.show(activity)
            }
            2 -> {
                // The package: Uri opens the settings page for this app; the result comes back
                // through overlayLauncher.
                val intent = Intent("android.settings.action.MANAGE_OVERLAY_PERMISSION", Uri.parse("package:" + activity.getPackageName()))
                activity.overlayLauncher.launch(intent)
            }
            else -> {
                // Any step other than 0, 1 or 2 lands here.
                val toast = CustomToast()
                toast.messageResId = R.string.hover_teleprompter_toast_overlay_permission_no_granted
                toast.show(activity)
            }
        }
    }

}
