package unnamed

import android.app.Activity
import android.content.DialogInterface

/** A dialog button that closes [activity]. */
class ExitLambda(val activity: Activity, val kind: Int) : DialogInterface.OnClickListener {
    override fun onClick(dialog: DialogInterface?, which: Int) {
        activity.finish()
    }
}
