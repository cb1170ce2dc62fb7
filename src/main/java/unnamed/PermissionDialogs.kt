package unnamed

import android.content.DialogInterface
import com.rennovel.blink.android.R

/**
 * The dialog shown when a permission was refused: its title and message, confirm runs the
 * positive listener (the callers open the app's settings there), cancel the negative one.
 */
object PermissionDialogs {
    fun create(
        titleRes: Int,
        messageRes: Int,
        positiveListener: (DialogInterface, Int) -> Unit,
        negativeListener: (DialogInterface) -> Unit,
    ): AlertDialogFragment = DialogBuilder(
        titleId = titleRes,
        messageId = messageRes,
        posButtonId = R.string.general_confirm,
        negButtonId = R.string.general_cancel,
        posCallback = DialogInterface.OnClickListener(positiveListener),
        negCallback = DialogInterface.OnClickListener { dialog, _ -> negativeListener(dialog) },
    ).build()
}
