/*
 * Starts a login by building one intent for each known target app and trying them in order through
 * `tryIntent`. It returns the 1-based position of the first intent accepted, or 0 when none is
 * accepted or none could be built. The request's fields are read once and passed unchanged into
 * every intent. The class is parcelable through its constructor from `Parcel` and the `CREATOR`
 * field.
 */
package unnamed

import android.content.Intent
import android.os.Parcel
import android.os.Parcelable

internal class KatanaProxyLoginMethodHandler : LoginMethodHandler {
  override fun describeContents(): Int {
    return 0
  }

  override val nameForLogging: String = "katana_proxy_auth"


  internal constructor(loginClient: LoginClient) : super(loginClient)

  internal constructor(source: Parcel) : super(source)

  override fun startLogin(request: ExportConfig): Int {
    // A custom tab is used only if three things hold: the setting is on, a browser package is
    // found, and the request's login behaviour allows it.
    val useCustomTab = SdkSettings.customTabsEnabled &&
      CustomTabSupport.getBrowserPackage() != null &&
      request.loginBehavior.allowsCustomTabAuth()

    // One e2e value is shared by every intent and is also recorded as a logging extra.
    val e2e = E2EGenerator.generate()
    loginClient.activity
    val applicationId = request.applicationId
    val permissions = request.permissions
    val isRerequest = request.isRerequest
    val defaultAudience =
      request.defaultAudience ?: DefaultAudience.NONE
    val clientState = getClientState(request.previousAccessTokenString)
    val authType = request.authType
    val authNonce = request.authNonce
    val shouldSkipDedupe = request.shouldSkipAccountDedupe
    val resetMessengerState = request.resetMessengerState
    val isFamilyLogin = request.isFamilyLogin
    val messengerPageId = request.messengerPageId
    request.messageType?.name

    // Builds one intent per known target app; stays null when the builder is disabled or fails
    var intents: List<Intent>? = null
    // When the builder is disabled, or any throwable occurs while building, `intents` stays null.
    // In that case the loop below tries nothing and the method returns 0, and intents built before
    // the failure are discarded.
    if (!CrashGuard.isDisabled(LoginIntentBuilder::class.java)) {
      try {
        val created = ArrayList<Intent>()
        for (targetApp in LoginIntentBuilder.targetApps) {
          val intent = LoginIntentBuilder.createLoginIntent(
            targetApp,
            applicationId,
            permissions,
            e2e,
            isRerequest,
            defaultAudience,
            clientState,
            authType,
            useCustomTab,
            authNonce,
            shouldSkipDedupe,
            LoginTargetApp.FACEBOOK,
            resetMessengerState,
            isFamilyLogin,
            messengerPageId
          )
          // Null intents are skipped, so the positions counted below cover only intents that were
          // actually built.
          if (intent != null) {
            created.add(intent)
          }
        }
        intents = created
      } catch (e: Throwable) {
        CrashGuard.handle(LoginIntentBuilder::class.java, e)
      }
    }

    // Recorded even when no intent is built or tried.
    addLoggingExtra(e2e, "e2e")

    var tries = 0
    for (intent in intents.orEmpty()) {
      // For example, if the first intent is refused and the second is accepted, `tries` is 2 and 2
      // is returned.
      tries++
      RequestCodeOffset.Login.toRequestCode()
      if (tryIntent(intent)) {
        return tries
      }
    }
    return 0
  }

  companion object {
    @JvmField
    val CREATOR: Parcelable.Creator<KatanaProxyLoginMethodHandler> = IndexedParcelableCreator(11)
  }
}
