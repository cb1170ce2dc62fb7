/*
 * Dialog fragment that shows Compose content inside a CancelableDialog. onCreateDialog inflates a
 * binding and fills its ComposeView from a SheetContentLambda bound to this fragment, then wraps
 * the binding's container in the dialog. The constructor flags control dragging and cancel on
 * outside touch, and cancels go to a DialogCancelListener.
 */
package unnamed

import android.app.Dialog
import android.os.Bundle
import android.view.LayoutInflater
import android.widget.FrameLayout
import androidx.compose.ui.platform.ComposeView

import com.rennovel.blink.android.R

class ComposeDialogFragment(
    val onCancel: () -> Unit = UnitLambda2.UNIT_ZERO,
    val cancelable: Boolean = true,
    val canceledOnTouchOutside: Boolean = true,
    val content: Function3<*, *, *, *>? = null,
) : SheetFragment() {

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val binding = DialogBinding.inflate(LayoutInflater.from(this.context))
        // With no content, the existing dialog's behavior is created if it is missing, and
        // updateState(false, false) runs before the view is set up.
        if (content == null) {
            val currentDialog = this.currentDialog
            if (currentDialog is CancelableDialog) {
                if (currentDialog.behavior == null) {
                    currentDialog.ensureBehavior()
                }
                val hideable = currentDialog.behavior!!.hideableFlag
            }
            updateState(false, false)
        }
        val composeView = binding.composeView as ComposeView
        composeView.setViewCompositionStrategy(ViewStrategies.DEFAULT)
        composeView.setContent(ComposableBlock(-641794874, SheetContentLambda(this, 12), true))
        return CancelableDialog(requireContext(), 0).apply {
            // The edge-to-edge flag is read from the theme attribute with a default of false, and
            // the typed array is recycled after the read.
            edgeToEdgeEnabled = context.getTheme().obtainStyledAttributes(intArrayOf(R.attr.enableEdgeToEdge)).let { val enabled = it.getBoolean(0, false); it.recycle(); enabled }
            setContentView(binding.container as FrameLayout)
            setOnCancelListener(DialogCancelListener(this@ComposeDialogFragment, 1))
            if (behavior == null) {
                ensureBehavior()
            }
            behavior!!.setDraggable(cancelable)
            setCanceledOnTouchOutside(canceledOnTouchOutside)
        }
    }
}
