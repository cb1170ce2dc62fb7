package unnamed

import android.content.DialogInterface
import androidx.fragment.app.DialogFragment

/**
 * Dialog fragment that reports to analytics when it is shown and dismissed.
 */
open class DismissibleDialogFragment : DialogFragment() {
    /**
     * Name reported to analytics for this dialog.
     */
    var analysisDialog = "DismissibleDialog"

    /**
     * Called after the dialog has been dismissed.
     */
    var onDismissListener: DialogInterface.OnDismissListener? = null

    var pendingTerms: String? = null

    var isTermsShown = false

    /**
     * Final, so subclasses cannot skip the listener call or the dismissal log.
     */
    final override fun onDismiss(dialog: DialogInterface) {
        super.onDismiss(dialog)
        onDismissListener?.onDismiss(dialog)
        IntelligenceAnalytics.logDismissed(analysisDialog)
    }

    override fun onStart() {
        super.onStart()
        // Nothing is logged until this preference is true; it defaults to false.
        if (!(MmkvStorage.getStored("com.rennovel.vlogger.firstOpenTermsDialog", false) as Boolean)) return
        if (!isTermsShown)
            IntelligenceAnalytics.logShown(analysisDialog)
        // Logged on every start, whether or not isTermsShown is set.
        pendingTerms?.let { IntelligenceAnalytics.logPending(it) }
    }
}
