/*
 * Packs several small fragment callbacks into one Function0, where an integer kind picks the
 * behavior. invoke dispatches on kind: pixel sizes and a color go to resolveInt, side effects go
 * to runAction, and the remaining kinds return activity-scoped ViewModels or a drawable. Kind 9
 * builds a dialog whose two buttons are further instances of this class with kinds 7 and 8. Most
 * branches go through requireContext or requireActivity, so the fragment must be attached when
 * this is invoked.
 */
package unnamed

import android.content.Intent
import android.net.Uri
import androidx.core.content.ContextCompat
import androidx.lifecycle.ViewModelProvider
import com.rennovel.blink.android.R

/** Consolidated lambda class (Fragment mixed). */
class FragmentLambda(@JvmField val fragment: ScriptTextFragment, @JvmField val kind: Int) : Function0<Any?> {

    /**
     * Kinds 1 and 5 convert fixed dp values to pixels, and kind 2 is the screen width. Kind 4 is
     * 60% of the screen height truncated toward zero, e.g. 2000 px gives 1200. Any other kind
     * falls through to the matched-text color, and invoke only sends kind 12 that way.
     */
    fun resolveInt(): Int = when (kind) {
        1 -> DisplayUtils.dpToPx(fragment.requireContext(), 376.0f)
        2 -> DisplayUtils.getScreenSize(fragment.context).x
        4 -> (DisplayUtils.getScreenSize(fragment.context).y * 0.6f).toInt()
        5 -> DisplayUtils.dpToPx(fragment.requireContext(), 285.0f)
        else -> fragment.resources.getColor(R.color.script_match_matched_text_color, null)
    }

    /**
     * Kinds 6 to 10 return Unit from runAction. The final else covers 13 and every unlisted value,
     * including negatives.
     */
    override fun invoke(): Any? = when (kind) {
        0 -> ViewModelProvider(fragment.requireActivity())[CustomBackgroundViewModel::class.java]
        1 -> resolveInt()
        2 -> resolveInt()
        3 -> ContextCompat.getDrawable(fragment.requireContext(), R.drawable.ic_script_match_indicator)
        4 -> resolveInt()
        5 -> resolveInt()
        6 -> runAction()
        7 -> runAction()
        8 -> runAction()
        9 -> runAction()
        10 -> runAction()
        11 -> ViewModelProvider(fragment.requireActivity())[VideoMergeController::class.java]
        12 -> resolveInt()
        else -> ViewModelProvider(fragment.requireActivity())[CameraTeleprompterViewModel::class.java]
    }

    fun runAction() {
        when (kind) {
            // Kind 10 has no case of its own and reaches the else below, so it also finishes the
            // activity.
            6 -> fragment.requireActivity().finish()
            // activityResultLauncher must be set before this runs, or the non-null assertion
            // throws. The intent points the settings screen at this app's own package URI.
            7 -> fragment.activityResultLauncher!!.launch(
                Intent("android.settings.action.MANAGE_OVERLAY_PERMISSION", Uri.parse("package:" + fragment.requireContext().packageName))
            )
            8 -> CommonUtils.showDefaultMessageRes(fragment.requireContext(), R.string.hover_teleprompter_toast_overlay_permission_no_granted)
            9 -> {
                // Enabling runs kind 7, which opens the overlay settings screen; cancelling runs
                // kind 8, which shows the not-granted message.
                val positiveClick = FragmentLambda(fragment, 7)
                val negativeClick = FragmentLambda(fragment, 8)
                // The dialog is attached to the fragment's child manager, which ties its lifetime
                // to this fragment.
                val parentFragmentManager = fragment.childFragmentManager
                val positiveCallback = DialogBuilder()
                positiveCallback.titleId = R.string.hover_teleprompter_overlay_permission_dialog_title
                positiveCallback.messageId = R.string.permission_dialog_floating_permission_message
                positiveCallback.posButtonId = R.string.general_enable
                positiveCallback.posCallback = DialogCallback(3, positiveClick)
                positiveCallback.negButtonId = R.string.general_cancel
                positiveCallback.negCallback = DialogCallback(4, negativeClick)
                positiveCallback.build().show(parentFragmentManager, null as String?)
            }
            else -> fragment.requireActivity().finish()
        }
    }
}
