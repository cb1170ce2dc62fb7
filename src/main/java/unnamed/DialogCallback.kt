package unnamed

import android.content.DialogInterface

/** A dialog button that runs [action]; kind names the button's use at its caller. */
class DialogCallback(val kind: Int, val action: () -> Any?) : DialogInterface.OnClickListener {
    override fun onClick(dialog: DialogInterface?, which: Int) {
        action()
    }
}
