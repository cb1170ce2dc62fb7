/*
 * Login handler that, on tryAuthorize, shows a device-auth dialog over the login client's activity
 * and then passes it the request. Instances can also be rebuilt from a Parcel through CREATOR.
 */
package unnamed

import android.os.Parcel
import android.os.Parcelable
import java.util.concurrent.ScheduledThreadPoolExecutor

class DeviceAuthLoginMethodHandler : WebLoginMethodHandler {
    override val nameString = loginMethodName

    constructor(loginClient: LoginClient) : super(loginClient)

    constructor(parcel: Parcel) : super(parcel)

    override fun tryAuthorize(request: LoginRequest): Int {
        // No dialog is shown when the activity is null or finishing, but 1 is returned either way.
        loginClient.activity?.let { activity ->
            if (!activity.isFinishing) DeviceAuthDialog().run {
                show(activity.supportFragmentManager, "login_with_facebook")
                setRequest(request)
            }
        }

        return 1
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object {
        @Suppress("UNCHECKED_CAST")
        @JvmField
        val CREATOR: Parcelable.Creator<DeviceAuthLoginMethodHandler> =
            CreatorFactory(8) as Parcelable.Creator<DeviceAuthLoginMethodHandler>
        private const val loginMethodName = "device_auth"
        @JvmField
        var executor: ScheduledThreadPoolExecutor? = null
    }
}
