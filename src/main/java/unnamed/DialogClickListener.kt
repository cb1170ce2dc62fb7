/*
 * Handles a dialog button click by opening the app settings through PermissionHelper, then running
 * onConfirm when it is non-null.
 */
package unnamed

import android.app.Activity
import android.content.Context
import android.content.DialogInterface

class DialogClickListener(
    context: Activity,
    val onConfirm: (() -> Unit)?,
    val kind: Int,
) : DialogInterface.OnClickListener
{
    // The Activity is kept only as a Context, which is the type openAppSettings receives.
    val context: Context = context

    // All three kind branches do the same thing, and neither dialog nor which changes the outcome,
    // so every button behaves alike.
    override fun onClick(dialog: DialogInterface, which: Int) {
        val context: Context = context
        val onConfirm = onConfirm
        when (kind)
        {
            0 ->
            {
                PermissionHelper.openAppSettings(context)
                if(onConfirm != null) {
                    onConfirm.invoke()
                }
            }
            1 ->
            {
                PermissionHelper.openAppSettings(context)
                if(onConfirm != null) {
                    onConfirm.invoke()
                }
            }

            else ->
            {
                PermissionHelper.openAppSettings(context)
                if(onConfirm != null) {
                    onConfirm.invoke()
                }
            }
        }
    }

}
