/*
 * Lets one click-listener class serve many owners. The integer action fixed at construction picks
 * which cast and call onClick performs on owner. The owner is cast only at click time, so a wrong
 * owner/action pair throws ClassCastException then, not at construction. Actions with no branch,
 * such as 10 or negative values, fall to the else case, which expects an AudioDenoiseDialog.
 */
package unnamed

import android.text.method.PasswordTransformationMethod
import android.view.View
import com.giphy.sdk.ui.GPHContentType
import com.giphy.sdk.ui.views.GPHMediaTypeView
import com.google.android.material.textfield.ClearTextEndIconDelegate
import com.google.android.material.textfield.DropdownMenuEndIconDelegate
import com.google.android.material.textfield.PasswordToggleEndIconDelegate
import com.rennovel.capture.view.record.RecordVideoSettingsControlView
import com.rennovel.teleprompter.hover.AIHoverTeleprompterPreActivity

class ClickDispatcher(
    val owner: Any,
    val action: Int,
) : View.OnClickListener {

    override fun onClick(view: View) {
        when (action) {
            0 -> (owner as CustomBottomDialog).cancel()
            1 -> (owner as VideoTemplateCarouselView).onClicked()
            2 -> (owner as UnifiedModeButton).onChange()
            3 -> {
                val mediaTypeView = owner as GPHMediaTypeView
                // The clicked view's tag must hold a GPHContentType, or this cast throws; it is
                // set on the owner before t is invoked with v.
                mediaTypeView.setGphContentType(view.tag as GPHContentType)
                mediaTypeView.t.invoke(mediaTypeView.v)
            }
            // Because of type erasure, this cast checks only that owner is a no-argument function,
            // not its return type.
            4 -> (owner as () -> Unit).invoke()
            5 -> (owner as CustomPopupWindow).dismiss()
            6 -> (owner as UnknownStreamHandler).onDetached()
            7 -> {
                val delegate = owner as ClearTextEndIconDelegate
                val editText = delegate.editText
                // Nothing happens when the delegate has no EditText; otherwise the text is cleared
                // first so the refreshed icon state sees it empty.
                if (editText != null) {
                    editText.text?.clear()
                    delegate.refreshIconState()
                }
            }
            8 -> (owner as DropdownMenuEndIconDelegate).showHideDropdown()
            9 -> {
                // Toggles password visibility while keeping the cursor position.
                val delegate = owner as PasswordToggleEndIconDelegate
                val textView = delegate.editText
                if (textView != null) {
                    // Read before the transformation method is swapped so the cursor can be put
                    // back afterwards; -1 means there is no selection, which skips the restore.
                    val selectionEnd = textView.selectionEnd
                    val current = delegate.editText
                    // A password mask is removed to show plain text; any other state, including no
                    // transformation method, gets the mask.
                    if (current != null && current.transformationMethod is PasswordTransformationMethod) {
                        delegate.editText.transformationMethod = null
                    } else {
                        delegate.editText.transformationMethod = PasswordTransformationMethod.getInstance()
                    }
                    if (selectionEnd >= 0) {
                        delegate.editText.setSelection(selectionEnd)
                    }
                    delegate.refreshIconState()
                }
            }
            11 -> (owner as AIHoverTeleprompterPreActivity).onBackPressed()
            12 -> (owner as AppDialog).e(false, false)
            13 -> (owner as SimpleDialog).dismiss()
            // Cases 14 to 16 differ only in which job of the view model they cancel; a null job is
            // skipped and the dialog call still runs.
            14 -> {
                val dialog = owner as CaptionJobDialog
                dialog.viewModel.value.primaryJob?.cancel(null)
                dialog.e(false, false)
            }
            15 -> {
                val dialog = owner as TitleJobDialog
                dialog.viewModel.value.job?.cancel(null)
                dialog.e(false, false)
            }
            16 -> {
                val dialog = owner as CaptionSecondaryJobDialog
                dialog.viewModel.value.secondaryJob?.cancel(null)
                dialog.e(false, false)
            }
            else -> {
                val dialog = owner as AudioDenoiseDialog
                val viewModel = dialog.viewModel.value
                Logger.debug(viewModel.logTag, "cancel video noise reduction")
                // The cancellation task is handed to the launcher with the view model's scope and
                // the background dispatcher, not run inline in onClick.
                CoroutineLaunchers.launch(
                    ViewModelScopes.of(viewModel),
                    DispatcherProvider.background,
                    null,
                    CancelDenoiseTask(viewModel, null),
                    2
                )
                dialog.e(false, false)
            }
        }
    }
}
