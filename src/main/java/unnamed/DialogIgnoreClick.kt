package unnamed

import android.view.View
import com.rennovel.foundation.log.Log.Tag

/**
 * A dialog's "don't show again": the dialog's id is stored as ignored and the dialog closes
 * (ActionLambda's kind 7, which stays out with that R8 merge).
 */
class DialogIgnoreClick(private val dialogId: String, private val dialog: AppDialog) : (View) -> Unit {
    override fun invoke(view: View) {
        Logger.info(Tag.Util, "ignoreDialog: $dialogId")
        // The flag is stored per dialog id under the "ignored_dialog/" prefix.
        MmkvStorage.putStored("ignored_dialog/$dialogId", true)
        dialog.dismiss()
    }
}
