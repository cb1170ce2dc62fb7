/*
 * Handles a permission result map. When PermissionHelper reports all entries granted, it runs the
 * callback held in the shared reference. Otherwise it shows the refused dialog through the
 * activity's fragment manager.
 */
package unnamed

import androidx.appcompat.app.AppCompatActivity
import kotlin.jvm.internal.Ref

class PermissionResultLambda(resultRef: Ref.ObjectRef<*>, activity: AppCompatActivity) :
    (Map<String, Boolean>) -> Unit {
    public override fun invoke(permissions: Map<String, Boolean>) {
        val audioPermissions = PermissionHelper.audioPermissions
        if (PermissionHelper.allGranted(permissions)) {
            // The reference is read at call time, so the callback assigned latest before the
            // result arrives is the one run.
            val callback = this.resultRef.element as () -> Any?
            callback.invoke()
        } else {
            val activity = this.activity
            val supportFragmentManager = activity.supportFragmentManager
            PermissionHelper.showRefusedDialog(
                activity,
                supportFragmentManager,
                16
            )
        }
    }

    val resultRef: Ref.ObjectRef<*>
    val activity: AppCompatActivity

    init {
        this.resultRef = resultRef
        this.activity = activity
    }
}
