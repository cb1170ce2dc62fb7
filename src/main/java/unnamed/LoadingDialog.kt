/*
 * Shows an animated loading indicator with an optional message line, styled from its public
 * fields. onCreate inflates the layout and binds the text view and the indicator, throwing if
 * either one is missing. onStart runs at each start and applies the colors, indicator, message,
 * margin and cancelable flag, so these fields must be set before show(). Afterwards, updateMessage
 * changes the text, and it does nothing while the dialog is not showing.
 */
package unnamed

import android.app.Dialog
import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.widget.TextView
import androidx.annotation.ColorRes
import androidx.annotation.StringRes
import androidx.constraintlayout.widget.ConstraintLayout
import com.rennovel.blink.android.R
import com.rennovel.foundation.log.Log
import com.wang.avi.AVLoadingIndicatorView

class LoadingDialog(context: Context, themeResId: Int) : Dialog(context, themeResId) {

    /**
     * This is assigned only in onCreate, and updateMessage checks isShowing before it reads it.
     */
    private lateinit var binding: LayoutLoadingDialogBinding

    @StringRes
    var messageResId: Int? = null
    
    @ColorRes
    var indicatorColor: Int? = null

    @ColorRes
    var messageColor: Int? = null

    @ColorRes
    var backgroundColor: Int? = null

    /**
     * The margin is applied only when it is greater than 0.
     */
    var margin: Int = 0

    var indicator: String? = null

    @JvmField
    var cancelable: Boolean = false

    /**
     * When messageResId is set, onStart overwrites this with that string, so the resource id wins.
     */
    var message: String? = null

    fun updateMessage(messageText: String) {
        if (!isShowing) {
            Logger.log(Log.Tag.Util, "updateMessage too soon. Dialog not shown yet!")
            return
        }
        with(binding.textViewLoadingText) {
            val layoutParams = this.layoutParams
            // onStart leaves the height at 0 when there was no message; setting it to -2
            // (WRAP_CONTENT) sizes the view to the new text.
            if ((layoutParams as ConstraintLayout.LayoutParams).height == 0) {
                layoutParams.height = -2
                setLayoutParams(layoutParams)
            }
            text = messageText
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val dialogView = LayoutInflater.from(context).inflate(R.layout.layout_loading_dialog, null, false)
        dialogView.apply {
            // Tracks which view is being looked up, so the exception names the first one that is
            // not found.
            var missingId = R.id.textView_loading_text
            val textViewLoadingText = dialogView.findViewById<TextView>(R.id.textView_loading_text)
            if (textViewLoadingText != null) {
                missingId = R.id.view_loading_icon
                val viewLoadingIcon = dialogView.findViewById<AVLoadingIndicatorView>(R.id.view_loading_icon)
                if (viewLoadingIcon != null) {
                    binding = LayoutLoadingDialogBinding(dialogView as ConstraintLayout, textViewLoadingText, viewLoadingIcon)
                    setContentView(binding.root)
                    return
                }
            }
            // Reached only when one of the two views is missing from the inflated layout.
            throw NullPointerException("Missing required view with ID: ${resources.getResourceName(missingId)}")
        }
    }

    override fun onStart() {
        super.onStart()
        // A dim amount of 0 leaves the content behind the dialog undimmed.
        window!!.setDimAmount(0.0f)
        backgroundColor?.let {
            binding.root.setBackgroundColor(context.getColor(it))
        }
        indicatorColor?.let {
            binding.viewLoadingIcon.setIndicatorColor(context.getColor(it))
        }
        indicator?.let {
            binding.viewLoadingIcon.setIndicator(it)
        }
        with(binding.textViewLoadingText) {
            val layoutParams = this.layoutParams as ConstraintLayout.LayoutParams
            // The resource is resolved on every start, so a changed messageResId takes effect on
            // the next show.
            messageResId?.let {
                message = context.getString(it)
            }
            val messageText = message
            if (messageText != null) {
                text = messageText
                messageColor?.let {
                    setTextColor(context.getColor(it))
                }
                layoutParams.height = -2
            } else {
                // Without a message, the text view's height is set to 0 in place of wrapping
                // content.
                layoutParams.height = 0
            }
            setLayoutParams(layoutParams)
        }
        if (margin > 0) {
            binding.root.let {
                ViewLayoutUtils.applyMargin(it, margin)
            }
        }
        // The flag is copied on every start, so a change made before the next show is applied.
        setCancelable(cancelable)
    }

}
