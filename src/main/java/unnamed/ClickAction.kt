/*
 * Routes a click to one of two actions picked by kind: kind 0 passes the list item to its host's
 * onItemClick, and any other kind marks a dialog key as ignored, then calls the dialog's e(false,
 * false).
 */
package unnamed

import android.view.View
import com.rennovel.base.util.Constant
import com.rennovel.foundation.log.Log

/** Click handler for a list item or for a dialog's "ignore" action, selected by [kind]. */
class ClickAction(
    @JvmField val kind: Int,
    @JvmField val first: Any?,
    @JvmField val second: Any?
) : View.OnClickListener {

    override fun onClick(view: View) {
        when (kind) {
            // Kind 0 needs first to be a ListItemHost and second a ListItem; any other pairing
            // throws ClassCastException on click.
            0 -> {
                val itemHost = first as ListItemHost
                val item = second as ListItem
                itemHost.onItemClick.invoke(item)
            }
            else -> {
                val key = first as Constant.Key
                val dialog: androidx.fragment.app.DialogFragment = second as TipDialogFragment
                AppLog.debug(Log.Tag.Util, "ignoreDialog: $key")
                // The flag is stored under the ignored_dialog/ prefix plus the key's string form,
                // so repeated clicks only overwrite the same entry with true.
                KeyValueStore.put("ignored_dialog/$key", true)
                dialog.e(false, false)
            }
        }
    }
}
