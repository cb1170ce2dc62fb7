package unnamed

import android.content.DialogInterface

/** Runs [onCancel] when the dialog is dismissed without having been confirmed. */
class ConfirmedCancelListener(
    val confirmed: BooleanArray,
    val onCancel: () -> Unit,
) : DialogInterface.OnDismissListener {
    override fun onDismiss(dialog: DialogInterface?) {
        // Only element 0 is read, so confirming must set it before the dialog is dismissed.
        if (!confirmed[0]) {
            onCancel()
        }
    }
}
