/*
 * A login method that gets a token through a bound platform service. tryAuthorize creates a
 * client, starts it under the client's lock, shows progress and attaches a callback. handleResult
 * turns the returned bundle into a success or error result and passes it to the login client.
 * cancel stops and detaches the current client. Instances come from a login client or a Parcel.
 */
package unnamed

import android.content.Context
import android.os.Bundle
import android.os.Parcel
import android.os.Parcelable
import android.view.View

public class GetTokenLoginMethodHandler : AuthMethodHandler {

    @JvmField
    var tokenClient: GetTokenClient? = null

    @JvmField
    val loginMethodName: String

    public constructor(loginClient: LoginClient) : super(loginClient) {
        loginMethodName = "get_token"
    }

    public constructor(source: Parcel) : super(source) {
        loginMethodName = "get_token"
    }

    /**
     * Stops the client, clears its callback and drops the reference, leaving the old client with
     * no callback set.
     */
    override fun cancel() {
        val tokenClient = this.tokenClient
        if (tokenClient != null) {
            tokenClient.running = false
            tokenClient.callback = null
            this.tokenClient = null
        }
    }

    override fun describeContents(): Int {
        return 0
    }

    override fun getNameForLogging(): String {
        return loginMethodName
    }

    /**
     * Returns 1 when the client started and 0 otherwise. Starting fails if the client is already
     * running, if the version lookup reports -1, or if no service intent exists.
     */
    override fun tryAuthorize(request: ExportConfig): Int {
        val context: Context = getLoginClient().getHostContext() ?: SdkContext.getApplicationContext()
        val client = GetTokenClient(context, request)
        this.tokenClient = client
        // The running flag is checked and set while holding the client's lock.
        val started: Boolean = synchronized(client) {
            if (client.running) {
                false
            } else {
                var versionUnavailable = false
                val version = client.protocolVersion
                // The version lookup is skipped while CrashGuard marks PlatformProtocol as
                // crashing. A throw during the lookup goes to CrashGuard instead of failing the
                // start. In both cases versionUnavailable stays false.
                if (!CrashGuard.isObjectCrashing(PlatformProtocol::class.java)) {
                    try {
                        if (PlatformProtocol.instance.getLatestAvailableVersion(
                                PlatformProtocol.KNOWN_VERSIONS,
                                intArrayOf(version)
                            ).protocolVersion == -1
                        ) {
                            versionUnavailable = true
                        }
                    } catch (e: Throwable) {
                        CrashGuard.handleThrowable(PlatformProtocol::class.java, e)
                    }
                }
                if (versionUnavailable) {
                    false
                } else {
                    val intent = PlatformProtocol.createServiceIntent(client.context)
                    if (intent == null) {
                        false
                    } else {
                        client.running = true
                        // Flag 1 is Context.BIND_AUTO_CREATE.
                        client.context.bindService(intent, client, 1)
                        true
                    }
                }
            }
        }
        if (!started) {
            return 0
        }
        val listener = getLoginClient().backgroundListener
        if (listener != null) {
            // The progress bar is shown only when a background listener exists.
            val progressBar: View = listener.fragment.progressBar
            progressBar.visibility = View.VISIBLE
        }
        val callback = TokenCallback(17, this, request)
        // The callback is attached only if cancel has not cleared tokenClient in the meantime.
        val tokenClient = this.tokenClient
        if (tokenClient != null) {
            tokenClient.callback = callback
        }
        return 1
    }

    /**
     * An ID token is built only when both the returned ID token and the request nonce are
     * non-empty. Any failure building it, or a LoginException from creating the access token,
     * becomes an error result for the pending request. Either outcome is passed to complete.
     */
    fun handleResult(result: Bundle, request: ExportConfig) {
        val outcome: LoginResult = try {
            val token = TokenParser.createAccessToken(
                result,
                AccessTokenSource.FACEBOOK_APPLICATION_SERVICE,
                request.applicationId
            )
            val nonce = request.nonce
            val idToken = result.getString("com.facebook.platform.extra.ID_TOKEN")
            val identityToken = if (idToken == null || idToken.isEmpty() || nonce == null || nonce.isEmpty()) {
                null
            } else {
                try {
                    IdentityToken(idToken, nonce)
                } catch (e: Exception) {
                    throw LoginException(e.message)
                }
            }
            LoginResult(request, ResultCode.SUCCESS, token, identityToken, null, null)
        } catch (e: LoginException) {
            LoginResults.createError(getLoginClient().pendingRequest, null, e.message, null)
        }
        getLoginClient().complete(outcome)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<GetTokenLoginMethodHandler> = HandlerCreator(9)
    }
}
