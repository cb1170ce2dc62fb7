package unnamed

import android.content.DialogInterface
import com.rennovel.capture.activity.CameraActivity
import kotlin.jvm.internal.Ref

/**
 * The camera's refused-permission dialog cancelled: tells which permission was refused and closes
 * the screen, which can't record without it.
 */
class PermissionDialogPositiveAction(
    private val kind: Int,
    private val messageId: Ref.IntRef,
    private val activity: CameraActivity,
) : (DialogInterface) -> Unit {
    override fun invoke(dialog: DialogInterface) {
        CustomToast().apply { messageResId = messageId.element }.show(activity)
        activity.finish()
    }
}
