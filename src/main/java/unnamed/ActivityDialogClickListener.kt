/*
 * Handles a dialog button click by choosing an action from kind and ignoring which button was
 * pressed. Kinds 0 and 1 treat the target as the teleprompter pre-activity: kind 0 opens the
 * system accessibility settings through its launcher, and kind 1 shows a toast saying the
 * permission was not granted. Any other kind treats the target as an export dialog fragment and
 * rebuilds its content.
 */
package unnamed

import android.content.DialogInterface
import android.content.Intent
import android.provider.Settings

import com.rennovel.blink.android.R
import com.rennovel.teleprompter.hover.AIHoverTeleprompterPreActivity

class ActivityDialogClickListener(
    @JvmField val target: Any,
    @JvmField val kind: Int
) : DialogInterface.OnClickListener {
    override fun onClick(dialog: DialogInterface?, which: Int) {
        // If kind does not match the target's real type, the cast in that branch throws
        // ClassCastException.
        when (kind) {
            0 -> {
                val activity = target as AIHoverTeleprompterPreActivity
                activity.accessibilityLauncher.launch(Intent(Settings.ACTION_ACCESSIBILITY_SETTINGS))
            }
            1 -> {
                val activity = target as AIHoverTeleprompterPreActivity
                val toast = CustomToast()
                toast.messageResId = R.string.hover_teleprompter_toast_accessibility_permission_no_granted
                toast.show(activity)
            }
            else -> {
                val fragment = target as ExportDialogFragment
                // A fresh view is built and swapped into the hosting dialog, then the stored
                // export config is applied again so the new view shows it; a missing dialog or
                // config skips that step.
                val view = fragment.createView(false)
                val hostDialog = fragment.dialog
                if (hostDialog != null) {
                    hostDialog.setContentView(view)
                }
                val config = fragment.exportConfig
                if (config != null) {
                    fragment.applyExportConfig(config)
                }
            }
        }
    }
}
