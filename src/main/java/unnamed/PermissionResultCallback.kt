/*
 * Handles activity results for the hover teleprompter setup screen, and kind chooses which result
 * is expected. With 0 it expects a Boolean from the microphone permission request. With 1 it
 * expects an ActivityResult after the overlay permission screen. Any other kind expects an
 * ActivityResult after the hover service check. Every branch first calls
 * IntelligenceAnalytics.refreshPermissions and then updates fields and views of the given
 * activity, so its binding must already be set. On denial, branches 0 and 1 open a dialog whose
 * buttons are OverlayPermissionAction instances numbered 0 to 3.
 */
package unnamed

import com.rennovel.blink.android.R
import com.rennovel.teleprompter.hover.AIHoverTeleprompterPreActivity

import android.Manifest
import android.provider.Settings
import androidx.activity.result.ActivityResult
import androidx.activity.result.ActivityResultCallback

/**
 * Callback for the permission and settings results of the hover teleprompter setup screen.
 */
class PermissionResultCallback(
    val activity: AIHoverTeleprompterPreActivity,
    val kind: Int,
): ActivityResultCallback<Any?> {
    override fun onActivityResult(output: Any?) {
        when(kind) {
            0  -> {
                val result = output as Boolean?
            IntelligenceAnalytics.refreshPermissions(activity)

            // A null output throws NullPointerException here, and a non-Boolean output already
            // fails the cast above.
            if (result!!) {
                // Permission granted
                activity.isAudioPermissionGranted = true
                // On a grant, the button is disabled and relabelled with the enabled status
                // string.
                activity.binding.btnPermissionAudioStatus.apply {
                    isEnabled = false
                    text = activity.getString(R.string.hover_teleprompter_status_enabled)
                }
            } else {
                // Permission denied
                activity.shouldShowAudioRationale =
                    activity.shouldShowRequestPermissionRationale(Manifest.permission.RECORD_AUDIO)

                // The dialog appears only when the system asks for a rationale. Otherwise a denial
                // just records the flag and shows nothing.
                if (activity.shouldShowAudioRationale) {
                    activity.showPermissionDialog(
                        titleRes = R.string.general_microphone_permission,
                        messageRes = R.string.hover_teleprompter_audio_permission_dialog_desc,
                        positiveAction = OverlayPermissionAction(activity, 0),
                        negativeActionRes = R.string.general_cancel,
                        negativeAction = OverlayPermissionAction(activity, 1)
                    )
                }
            }
        }
            // The outcome is decided by Settings.canDrawOverlays, not by the returned
            // ActivityResult. Each time the permission is still missing, the dialog opens again
            // with actions 2 and 3.
            1 -> {
            val result = output as ActivityResult
            IntelligenceAnalytics.refreshPermissions(activity)
            val overlayPermissionStatus = PermissionHelper.audioPermissions
            // Re-check permission status
            if (Settings.canDrawOverlays(activity)) {
                // Permission granted
                activity.isOverlayPermissionGranted = true
                // Same grant handling as the audio branch, but for the hover status button.
                activity.binding.btnPermissionHoverStatus.apply {
                    isEnabled = false
                    text = activity.getString(R.string.hover_teleprompter_status_enabled)
                }
            } else {
                // Permission was not granted, show dialog again
                activity.showPermissionDialog(
                    titleRes = R.string.hover_teleprompter_overlay_permission_dialog_title,
                    messageRes = R.string.permission_dialog_floating_permission_message,
                    positiveAction = OverlayPermissionAction(activity, 2),
                    negativeActionRes = R.string.general_cancel,
                    negativeAction = OverlayPermissionAction(activity, 3)
                )
            }
        }
            else -> {
            val result = output as ActivityResult
            IntelligenceAnalytics.refreshPermissions(activity)
            // Re-check the hover service state
            val isRunning = TeleprompterOverlayHelper.isHoverServiceRunning(activity)
            // The status view is updated before the flag is stored.
            activity.updateHoverStatus(isRunning)
            // The == true comparison stores false for any value other than true.
            activity.isHoverServiceRunning = isRunning == true
        }
        }

    }
}
