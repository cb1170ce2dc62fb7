/*
 * Collects alert dialog options in a mutable data class and turns them into a new
 * AlertDialogFragment on every build call. Texts, resource ids, the cancelable flag and the style
 * go into the fragment's arguments Bundle, while the four listeners are set on the fragment's
 * properties. Because most properties are var, one builder can be adjusted between calls to
 * produce differently configured fragments.
 */
package unnamed

import android.content.DialogInterface
import android.os.Bundle
import com.rennovel.blink.android.R

data class DialogBuilder(
    val dialogName: String? = null,
    var titleId: Int? = null,
    var messageId: Int? = null,
    var posButtonId: Int? = null,
    var negButtonId: Int? = null,
    val neutralButtonId: Int? = null,
    var titleText: String? = null,
    var messageText: String? = null,
    val posButtonText: String? = null,
    val negButtonText: String? = null,
    val neutralButtonText: String? = null,
    var posCallback: DialogInterface.OnClickListener? = null,
    var negCallback: DialogInterface.OnClickListener? = null,
    val neutralCallback: DialogInterface.OnClickListener? = null,
    var dismissCallback: DialogInterface.OnDismissListener? = null,
    var cancelable: Boolean = false,
    val destructive: Boolean = false,
    var styleResId: Int = R.style.ThemeOverlay_VLogger_Dialog
) {

    /**
     * Each nullable option is written only when non-null, so an unset option leaves its key absent
     * from the Bundle instead of storing a null; keys reuse the property names, e.g. titleId = 5
     * yields "titleId" -> 5 and no "titleText" key when titleText is null.
     */
    fun build(): AlertDialogFragment {
        val bundle = Bundle()
        dialogName?.let { bundle.putString("dialogName", it) }
        titleId?.let { bundle.putInt("titleId", it) }
        messageId?.let { bundle.putInt("messageId", it) }
        posButtonId?.let { bundle.putInt("posButtonId", it) }
        negButtonId?.let { bundle.putInt("negButtonId", it) }
        neutralButtonId?.let { bundle.putInt("neutralButtonId", it) }
        titleText?.let { bundle.putString("titleText", it) }
        messageText?.let { bundle.putString("messageText", it) }
        posButtonText?.let { bundle.putString("posButtonText", it) }
        negButtonText?.let { bundle.putString("negButtonText", it) }
        neutralButtonText?.let { bundle.putString("neutralButtonText", it) }
        // cancelable and styleResId are non-null, so these two keys are present in every Bundle
        // built here.
        bundle.putBoolean("cancelable", cancelable)
        bundle.putInt("styleResId", styleResId)
        val fragment = AlertDialogFragment()
        fragment.arguments = bundle
        // Listeners are object references, so they go onto the fragment itself instead of its
        // arguments.
        fragment.positiveListener = posCallback
        fragment.negativeListener = negCallback
        fragment.neutralListener = neutralCallback
        fragment.onDismissListener = dismissCallback
        return fragment
    }

    override fun toString(): String {
        return "Builder(dialogName=" + dialogName + ", titleId=" + titleId + ", messageId=" + messageId +
            ", posButtonId=" + posButtonId + ", negButtonId=" + negButtonId + ", neutralButtonId=" + neutralButtonId +
            ", titleText=" + titleText + ", messageText=" + messageText + ", posButtonText=" + posButtonText +
            ", negButtonText=" + negButtonText + ", neutralButtonText=" + neutralButtonText +
            ", posCallback=" + posCallback + ", negCallback=" + negCallback + ", neutralCallback=" + neutralCallback +
            ", dismissCallback=" + dismissCallback + ", cancelable=" + cancelable + ", destructive=" + destructive +
            ", styleResId=" + styleResId + ")"
    }
}
