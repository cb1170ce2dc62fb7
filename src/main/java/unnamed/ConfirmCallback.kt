package unnamed

import android.content.DialogInterface

/** A confirmation dialog's button, by kind: 2 runs the confirmed action. */
class ConfirmCallback(private val kind: Int, private val owner: Any, private val onConfirm: () -> Unit) :
    DialogInterface.OnClickListener {
    override fun onClick(dialog: DialogInterface, which: Int) {
        when (kind) {
            2 -> onConfirm()
        }
    }
}
