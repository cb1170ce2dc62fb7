/*
 * Builds an AlertDialog from a title, a message and up to three buttons. onCreate first fills the
 * public fields from the fragment arguments. onCreateDialog then turns any resource IDs into text
 * and passes the text, listeners, cancelable flag and themeResId to an AlertDialog.Builder. Text
 * fields set before onCreate are overwritten from the arguments, and a missing key gives null.
 * Listeners never come from the arguments, so they must be assigned on the fields directly.
 */
package unnamed

import android.app.Dialog
import android.content.DialogInterface
import android.os.Bundle
import androidx.appcompat.app.AlertDialog
import com.rennovel.blink.android.R

class AlertDialogFragment : DismissibleDialogFragment() {
    
    companion object {
        const val defaultFlags = 0x00000000
    }

    var titleResId: Int? = null
    var titleText: String? = null

    var messageResId: Int? = null
    var messageText: String? = null

    var positiveButtonResId: Int? = null
    var negativeButtonResId: Int? = null
    var neutralButtonResId: Int? = null

    var positiveButtonText: String? = null
    var negativeButtonText: String? = null
    var neutralButtonText: String? = null

    var positiveListener: DialogInterface.OnClickListener? = null
    var negativeListener: DialogInterface.OnClickListener? = null
    var neutralListener: DialogInterface.OnClickListener? = null

    @set:JvmName("setCancelableValue")
    var cancelable: Boolean = true

    var themeResId: Int = R.style.ThemeOverlay_VLogger_Dialog

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val dialogBuilder = AlertDialog.Builder(requireContext(), themeResId)
        // A resolved string overwrites the matching text field, so a resource ID wins over plain
        // text for the title, the message and each button.
        titleResId?.let { titleText = getString(it) }
        messageResId?.let { messageText = getString(it) }
        positiveButtonResId?.let { positiveButtonText = getString(it) }
        negativeButtonResId?.let { negativeButtonText = getString(it) }
        neutralButtonResId?.let { neutralButtonText = getString(it) }

        titleText?.let { dialogBuilder.setTitle(it) }

        messageText?.let { dialogBuilder.setMessage(it) }

        // A button is added only when it has text. Its listener may be null, which the builder
        // accepts.
        positiveButtonText?.let{ text ->
            val listener = positiveListener
            dialogBuilder.setPositiveButton(text, listener)
        }

        negativeButtonText?.let{ text ->
            val listener = negativeListener
            dialogBuilder.setNegativeButton(text, listener)
        }

        neutralButtonText?.let{ text ->
            val listener = neutralListener
            dialogBuilder.setNeutralButton(text, listener)
        }

        // This sets the flag on the DialogFragment itself, which controls whether back-press and
        // outside touches dismiss the dialog.
        isCancelable = cancelable

        return dialogBuilder.create()
    }

    /**
     * Bundle.getInt gives 0 for a missing key, so 0 (defaultFlags) is read as "not set"; for
     * example, no "titleId" gives 0 and then null. A real value of 0 cannot be passed this way.
     */
    fun getIntArgument(key: String) : Int? = arguments?.getInt(key)?.let{r ->
        if(r == defaultFlags) null else r
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // analysisDialog is declared in the parent class. It falls back to this class's simple
        // name both when the key is missing and when there are no arguments.
        analysisDialog = arguments?.getString("dialogName", AlertDialogFragment::class.java.simpleName)
            ?: AlertDialogFragment::class.java.simpleName

        titleResId = getIntArgument("titleId")
        messageResId = getIntArgument("messageId")
        positiveButtonResId = getIntArgument("posButtonId")
        negativeButtonResId = getIntArgument("negButtonId")
        neutralButtonResId = getIntArgument("neutralButtonId")

        titleText = arguments?.getString("titleText")
        messageText = arguments?.getString("messageText")

        positiveButtonText = arguments?.getString("posButtonText")
        negativeButtonText = arguments?.getString("negButtonText")
        neutralButtonText = arguments?.getString("neutralButtonText")

        // Without arguments, cancelable keeps its current value instead of being reset to true.
        arguments?.let{
            cancelable = it.getBoolean("cancelable", true)
        }

        // The theme changes only for a non-zero style ID; otherwise the default dialog overlay
        // stays in use.
        getIntArgument("styleResId")?.let{ res ->
            themeResId = res
        }
    }
}
