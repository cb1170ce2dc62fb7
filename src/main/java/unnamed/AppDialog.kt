package unnamed

import android.app.Dialog
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.app.AlertDialog
import com.rennovel.blink.android.R

/**
 * A dialog over a content view, with a title, message and positive button when they are set;
 * cancelable lets back close it, dismissable a tap outside.
 */
class AppDialog : DismissibleDialogFragment() {
    var contentView: View? = null
    @set:JvmName("setCancelableValue")
    var cancelable = true
    var title: String? = null
    var message: String? = null
    var positiveButton: String? = null
    var dismissable = true

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val builder = AlertDialog.Builder(requireContext(), R.style.ThemeOverlay_VLogger_Dialog)
        title?.let { builder.setTitle(it) }
        message?.let { builder.setMessage(it) }
        positiveButton?.let { builder.setPositiveButton(it, null) }
        contentView?.let {
            (it.parent as ViewGroup?)?.removeView(it)
            builder.setView(it)
        }
        isCancelable = cancelable
        return builder.create().apply { setCanceledOnTouchOutside(dismissable) }
    }
}
