package unnamed

import android.app.Dialog
import com.rennovel.blink.android.R
import kotlin.jvm.internal.Lambda

/**
 * Function of one argument whose behaviour is picked by mode, fixed at construction.
 */
class StopRecordHandler : Lambda<Any?>, Function1<Any?, Any?> {

    @JvmField
    val mode: Int

    @JvmField
    val flag: Boolean

    @JvmField
    val target: Any?

    constructor(mode: Int, target: Any?, flag: Boolean) : super(1) {
        this.mode = mode
        this.flag = flag
        this.target = target
    }

    /**
     * Always uses mode 2, with the fragment as target.
     */
    constructor(fragment: CameraFragment, flag: Boolean) : super(1) {
        this.mode = 2
        this.target = fragment
        this.flag = flag
    }

    override fun invoke(p1: Any?): Any? {
        when (mode) {
            0 -> {
                PathUtils.checkValue(p1)
                throw NullPointerException()
            }
            1 -> {
                // p1 must be a Number that is a valid index into target, otherwise the list lookup
                // throws; flag picks o over p.
                val index = (p1 as Number).toInt()
                val item = (target as List<*>)[index] as uy5
                return if (flag) item.o else item.p
            }
            else -> {
                Logger.log(CameraFragment.LOG_TAG, "stop record prepare video finish")
                val fragment = target as CameraFragment
                val dialog: Dialog? = fragment.prepareVideoDialog
                if (dialog != null) {
                    dialog.dismiss()
                }
                // Cleared after dismissing so a later call finds no dialog to dismiss again.
                fragment.prepareVideoDialog = null
                // When flag is set the activity stays open and a failure dialog is shown instead.
                if (flag) {
                    val dialogBuilder = DialogBuilder()
                    dialogBuilder.titleRes = R.string.dialog_title_record_fail
                    dialogBuilder.messageRes = R.string.dialog_message_record_fail_reason_is_activity_stop
                    dialogBuilder.positiveTextRes = R.string.general_acknowledge
                    val positiveCallback = BeautyResetClickListener(fragment, 1)
                    dialogBuilder.positiveCallback = positiveCallback
                    dialogBuilder.build().show(fragment.parentFragmentManager, null)
                } else {
                    // Resources are released before the activity is asked to finish.
                    fragment.releaseResources()
                    fragment.requireActivity().finish()
                }
                return Unit
            }
        }
    }
}
