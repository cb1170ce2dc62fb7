/*
 * Answers storage permission queries for an a18-based permission handler. hasPermission and
 * checkPermission both use hasStoragePermission. If that check passes, checkPermission hands the
 * two permission names to the h18 callback. Otherwise it forwards them to a18.j with request code
 * 3001.
 */
package unnamed

import android.Manifest
import android.app.Application
import android.content.Context

public class ExternalStoragePermission : a18() {

    override fun hasPermission(context: Application, requestType: Int): PhotoAuthorizationStatus {
        val isAuthorized: Boolean = hasStoragePermission(context)
        return if (isAuthorized) {
            PhotoAuthorizationStatus.Authorized
        } else {
            PhotoAuthorizationStatus.Denied
        }
    }

    /**
     * When authorized and permissionsUtils.h is null, nothing is called. A callback that is not an
     * h18 throws ClassCastException.
     */
    override fun checkPermission(permissionsUtils: cnd, context: Context, requestType: Int, flag: Boolean) {
        val permissions = mutableListOf(
            "android.permission.READ_EXTERNAL_STORAGE",
            "android.permission.WRITE_EXTERNAL_STORAGE"
        )
        val isAuthorized: Boolean = hasStoragePermission(context)
        if (isAuthorized) {
            permissionsUtils.h?.let { callback ->
                (callback as h18).a(permissions)
            }
        } else {
            a18.j(permissionsUtils, permissions, 3001)
        }
    }

    /**
     * Returns true for every context.
     */
    override fun shouldShowRequestPermissionRationale(context: Context): Boolean {
        return true
    }


    /**
     * WRITE_EXTERNAL_STORAGE counts only when a18.f returns true for it. If a18.f is false, the
     * result equals a18.d for READ alone. If it is true, both a18.d calls must return true.
     */
    fun hasStoragePermission(context: Context): Boolean {
        val writeExternalStorage =
            !a18.f(context, Manifest.permission.WRITE_EXTERNAL_STORAGE) ||
                    a18.d(context, Manifest.permission.WRITE_EXTERNAL_STORAGE)

        val readExternalStorage =
            a18.d(context, Manifest.permission.READ_EXTERNAL_STORAGE)
                    && writeExternalStorage
        return readExternalStorage
    }
}
