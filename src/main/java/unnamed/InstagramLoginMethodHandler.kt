/*
 * Login handler for the Instagram web login flow. tryAuthorize collects the request's fields, asks
 * FacebookAppInfo for a launch intent aimed at Instagram, records the e2e value as a logging extra
 * and tries to start the activity. Parcel support only delegates to the base class, so the Parcel
 * constructor reads back exactly what super.writeToParcel wrote.
 */
package unnamed

import android.os.Parcel
import android.os.Parcelable
import kotlin.jvm.JvmField

class InstagramLoginMethodHandler : LoginMethodHandler {
    override val loginMethodName: String = "instagram_login"
    override val targetApp: LoginTargetApp = LoginTargetApp.INSTAGRAM_APPLICATION_WEB

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<InstagramLoginMethodHandler> = object : Parcelable.Creator<InstagramLoginMethodHandler> {
            override fun createFromParcel(source: Parcel): InstagramLoginMethodHandler = InstagramLoginMethodHandler(source)
            override fun newArray(size: Int): Array<InstagramLoginMethodHandler?> = arrayOfNulls(size)
        }
    }

    constructor(loginClient: LoginClient) : super(loginClient)

    constructor(source: Parcel) : super(source)

    override fun describeContents(): Int = 0

    override fun writeToParcel(dest: Parcel, flags: Int) {
        super.writeToParcel(dest, flags)
    }

    override fun tryAuthorize(request: LoginRequest): Int {
        val e2e = NativeLoadFailure.createE2E()
        // Falls back to the held application context when the login client has no activity
        // attached.
        val context = loginClient.activity ?: AppContextHolder3.context
        val applicationId = request.applicationId
        val permissions = request.permissions
        val isRerequest = request.isRerequest()
        // A missing audience is sent as NONE rather than null.
        val defaultAudience = request.defaultAudience ?: DefaultAudience.NONE
        val clientState = encodeClientState(request.clientState)
        val authType = request.authType
        val messengerPageId = request.messengerPageId
        val resetMessengerState = request.resetMessengerState
        val isFamilyLogin = request.isFamilyLogin
        val shouldSkipAccountDeduplication = request.shouldSkipAccountDeduplication
        // When CrashGuard has marked FacebookAppInfo as crashing, building is skipped and the
        // intent stays null; any throwable while building is reported to CrashGuard and also
        // yields null instead of propagating.
        val intent = if (CrashGuard.isObjectCrashing(FacebookAppInfo::class.java)) null else
            try {
                FacebookAppInfo.getIntent(
                    context,
                    FacebookAppInfo.createParams(
                        FacebookSettingsSource(1),
                        applicationId,
                        permissions,
                        e2e,
                        isRerequest,
                        defaultAudience,
                        clientState,
                        authType,
                        false,
                        messengerPageId,
                        resetMessengerState,
                        TargetAppType.INSTAGRAM,
                        isFamilyLogin,
                        shouldSkipAccountDeduplication,
                        ""
                    )
                )
            } catch (throwable: Throwable) {
                CrashGuard.handleCrash(FacebookAppInfo::class.java, throwable)
                null
            }
        // The e2e value is logged even when no intent could be built.
        addLoggingExtra(e2e, "e2e")
        RequestCodes.Login.toRequestCode()
        // Result is 1 if tryStartActivity reports success, otherwise 0.
        return if (tryStartActivity(intent)) 1 else 0
    }
}
