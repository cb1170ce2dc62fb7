/*
 * Handles photo-library permission with READ_EXTERNAL_STORAGE, adding ACCESS_MEDIA_LOCATION on
 * request; it chooses which permission names to pass to the inherited g, d and j and maps their
 * results.
 */
package unnamed

import android.app.Application
import android.content.Context

class StoragePermissionHandler : a18() {
    /**
     * A true result from g maps to Authorized and false to Denied; isAdd plays no part.
     */
    override fun a(context: Application, isAdd: Int): PhotoAuthorizationStatus {
        val isGranted:Boolean = g(context, "android.permission.READ_EXTERNAL_STORAGE")
        return if (isGranted) PhotoAuthorizationStatus.Authorized else PhotoAuthorizationStatus.Denied
    }

    override fun c(context: Context): Boolean {
        val access_media_location = "android.permission.ACCESS_MEDIA_LOCATION"
        val hasAccessMediaLocation = d(
                context, access_media_location
        )
        return hasAccessMediaLocation
    }

    override fun i(
            permissionsUtils: cnd,
            context: Context,
            requestType: Int,
            isOriginalGranted: Boolean
    ) {
        val list: MutableList<String> = ArrayList()
        list.add("android.permission.READ_EXTERNAL_STORAGE")
        // READ_EXTERNAL_STORAGE is always included; ACCESS_MEDIA_LOCATION joins only when
        // isOriginalGranted is true, and requestType is unused.
        if (isOriginalGranted) {
            list.add("android.permission.ACCESS_MEDIA_LOCATION")
        }
        val manifestPermissions = list.toTypedArray()
        val isAlreadyGranted: Boolean = g(context, *manifestPermissions)
        // When g returns true for the whole list, the handler on permissionsUtils receives the
        // list directly, and nothing happens if that handler is null; otherwise j gets the list
        // with request code 3001.
        if (isAlreadyGranted) {
            val handler = permissionsUtils.h as PermissionResultHandler?
            handler?.onGranted(list)
        } else {
            val requestCode = 3001
            j(permissionsUtils, list, requestCode)
        }
    }
}
