/*
 * Handles clicks on the hover teleprompter's pre-activity, with kind choosing the action. Kind 1
 * explains the missing accessibility permission in a dialog. Kind 0 requests the microphone or
 * sends the user to app settings. Any other kind checks every permission, reports the missing
 * ones, and then either prompts for them or starts the teleprompter.
 */
package unnamed

import android.content.Intent
import android.net.Uri
import android.view.View
import com.rennovel.teleprompter.bi.MissingAIHoverPermission
import com.rennovel.teleprompter.hover.AIHoverTeleprompterPreActivity

class HoverPreActivityClickHandler(
    val activity: AIHoverTeleprompterPreActivity,
    val kind: Int
) : (View) -> Unit {
    override fun invoke(p0: View) {
        handleClick(p0)
    }

    fun handleClick(view: View) {
        when (kind) {

            1 -> {
                // Enable and Cancel each get an ActivityDialogClickListener for the same activity,
                // told apart by kinds 0 and 1.
                val builder = androidx.appcompat.app.AlertDialog.Builder(
                    activity,
                    com.rennovel.blink.android.R.style.ThemeOverlay_VLogger_Dialog
                )
                builder
                    .setMessage(com.rennovel.blink.android.R.string.hover_teleprompter_toast_accessibility_permission_no_granted)
                    .setView(com.rennovel.blink.android.R.layout.dialog_content_accessibility_permission)
                    .setPositiveButton(
                        com.rennovel.blink.android.R.string.general_enable,
                        ActivityDialogClickListener(activity, 0)
                    )
                    .setNegativeButton(
                        com.rennovel.blink.android.R.string.general_cancel,
                        ActivityDialogClickListener(activity, 1)
                    )
                    .create()
                    .show()
            }

            0 -> {
                // While the runtime request may still be shown, the launcher asks for
                // RECORD_AUDIO. Otherwise the app details settings screen for this package opens
                // in a new task.
                if (activity.canRequestAudioPermission) {
                    val activityResultLauncher = activity.audioPermissionLauncher
                    if (activityResultLauncher != null) {
                        activityResultLauncher.launch("android.permission.RECORD_AUDIO")
                    } else {
                        // A null launcher means it was never assigned, and it is reported with the
                        // exception Kotlin uses for lateinit access.
                        throw UninitializedPropertyAccessException("lateinit property audioPermissionLauncher has not been initialized")
                    }
                } else {
                    Intent(android.provider.Settings.ACTION_APPLICATION_DETAILS_SETTINGS)
                        .apply {
                            this.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                            this.data = Uri.fromParts("package", activity.packageName, null)
                        }.run(activity::startActivity)
                }
            }
            else -> {
                val scriptId = activity.intent.getStringExtra("script_id")
                // Without a non-empty script_id extra nothing happens, not even the analytics
                // event.
                if (scriptId == null || scriptId.isEmpty()) {
                    return
                }
                // The event lists each missing permission by name, so only a missing microphone
                // gives [microphone]. It is posted before any dialog.
                val missingAIHoverPermission = MissingAIHoverPermission();
                val missingPermissions = missingAIHoverPermission.missingPermissions
                if (!activity.hasAccessibilityPermission) {
                    missingPermissions.add("accessibility")
                }
                if (!activity.hasMicrophonePermission) {
                    missingPermissions.add("microphone")
                }
                if (!activity.hasOverlayPermission) {
                    missingPermissions.add("overlay")
                }
                IntelligenceAnalytics.postEvent(missingAIHoverPermission, MissingAIHoverPermission::class.java)
                // Overlay is checked first and on its own. Microphone and accessibility are
                // prompted only once overlay is granted, in one shared dialog whose second button
                // offers non-AI mode with the script.
                if (!activity.hasOverlayPermission) {
                    activity.showPermissionDialog(
                        com.rennovel.blink.android.R.string.hover_teleprompter_overlay_permission_dialog_title,
                        com.rennovel.blink.android.R.string.permission_dialog_floating_permission_message,
                        OverlayPermissionAction(activity, 2),
                        com.rennovel.blink.android.R.string.general_cancel,
                        OverlayPermissionAction(activity, 3)
                    )
                } else if (!activity.hasMicrophonePermission || !activity.hasAccessibilityPermission) {
                    activity.showPermissionDialog(
                        com.rennovel.blink.android.R.string.hover_teleprompter_permission_dialog_title,
                        com.rennovel.blink.android.R.string.hover_teleprompter_permission_dialog_desc,
                        ResultMarker,
                        com.rennovel.blink.android.R.string.hover_teleprompter_non_ai_mode,
                        NonAiModeAction(
                            22,
                            activity,
                            scriptId
                        )
                    )
                } else {
                    // With all three permissions granted, the teleprompter starts for the script
                    // and this activity finishes.
                    TeleprompterOverlayHelper.startAiTeleprompter(
                        activity,
                        scriptId,
                        true
                    )
                    activity.finish()
                }
            }
        }
    }

}
