/*
 * After recording stops and the video is prepared, closes the fragment's waiting dialog. It then
 * either shows a record-failed dialog or releases resources and finishes the activity.
 */
package unnamed

import android.app.Dialog
import com.rennovel.blink.android.R
import kotlin.jvm.internal.Lambda

/**
 * Runs once the stopped recording's video is prepared (mode 2, the only one built).
 */
class StopRecordHandler : Lambda<Any?>, Function1<Any?, Any?> {

    /**
     * invoke has only an else branch, so this value never changes behavior.
     */
    @JvmField
    val mode: Int

    /**
     * True shows the failure dialog; false releases resources and finishes the hosting activity.
     */
    @JvmField
    val flag: Boolean

    @JvmField
    val target: Any?

    constructor(fragment: CameraFragment, flag: Boolean) : super(1) {
        this.mode = 2
        this.target = fragment
        this.flag = flag
    }

    override fun invoke(p1: Any?): Any? {
        when (mode) {
            else -> {
                Logger.log(CameraFragment.LOG_TAG, "stop record prepare video finish")
                val fragment = target as CameraFragment
                val dialog: Dialog? = fragment.prepareVideoDialog
                if (dialog != null) {
                    dialog.dismiss()
                }
                // Cleared even when no dialog existed, so the fragment never keeps a dismissed
                // dialog.
                fragment.prepareVideoDialog = null
                if (flag) {
                    val dialogBuilder = DialogBuilder()
                    dialogBuilder.titleId = R.string.dialog_title_record_fail
                    dialogBuilder.messageId = R.string.dialog_message_record_fail_reason_is_activity_stop
                    dialogBuilder.posButtonId = R.string.general_acknowledge
                    // The acknowledge button runs a BeautyResetClickListener built from the
                    // fragment and 1; this path does not finish the activity itself.
                    val positiveCallback = BeautyResetClickListener(fragment, 1)
                    dialogBuilder.posCallback = positiveCallback
                    dialogBuilder.build().show(fragment.parentFragmentManager, null)
                } else {
                    fragment.releaseResources()
                    fragment.requireActivity().finish()
                }
                return Unit
            }
        }
    }
}
