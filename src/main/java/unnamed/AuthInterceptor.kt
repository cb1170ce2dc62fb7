/*
 * Adds a bearer token to requests marked with the X-Authentication-Required header and holds those
 * requests while the token is unknown or expired. All marked requests share the token field, a
 * ConditionVariable gate and a LiveData validity flag. The gate is closed when the token's exp
 * claim has passed or the server answers 401 or 403. It is reopened only by a later successful
 * authorized response. Unmarked requests pass through unchanged.
 */
package unnamed

import android.os.ConditionVariable
import android.os.SystemClock
import androidx.lifecycle.MutableLiveData
import com.rennovel.foundation.log.Log
import java.util.Base64
import java.util.Date
import java.util.concurrent.atomic.AtomicInteger
import okhttp3.Interceptor
import okhttp3.Protocol
import okhttp3.Request
import okhttp3.Response
import okhttp3.ResponseBody.Companion.toResponseBody

class AuthInterceptor : Interceptor {
    companion object {
        val logTag = Log.Tag.Auth
        val emptyBody = ByteArray(0).toResponseBody()
    }

    val inFlightCount = AtomicInteger(0)
    /**
     * Gate that marked requests wait on while the token is invalid; closed on expiry or an auth
     * error, opened after a successful response.
     */
    val tokenReady = ConditionVariable()
    /**
     * Updated with postValue, so a read of value right after an update may still show the old
     * state.
     */
    val authValid = MutableLiveData(false)

    var token: String? = null

    override fun intercept(chain: Interceptor.Chain): Response {
        val originRequest = chain.request()
        val requireAuthHeader = originRequest.header("X-Authentication-Required")
        // Missing header, or any value other than "true" ignoring case, sends the request on
        // untouched.
        val requireAuth = requireAuthHeader?.toBoolean() ?: false
        if (!requireAuth) {
            return chain.proceed(originRequest)
        }

        var startTime: Long? = null
        var expired = false
        val currentToken = token
        if (authValid.value == true && currentToken != null) {
            // Expects three dot-separated parts and reads the middle one as base64url JSON; exp is
            // read as seconds in a Double, so exp 1000.0 gives a cutoff of 940000 ms.
            val parts = currentToken.split(".")
            val exp =
                if (parts.size != 3) null
                else {
                    val json = JsonUtils.fromJson(
                        Map::class.java,
                        String(Base64.getUrlDecoder().decode(parts[1]))
                    ) as Map<*, *>?
                    json?.get("exp") as? Double
                }
            // Expiry is taken 60 seconds early; a token that cannot be read counts as expired now
            val date = if (exp != null) Date((exp.toLong() - 60) * 1000L) else Date()

            if (date.time < Clock.now()) {
                Logger.warn(logTag, "Token expired: $date")
                tokenReady.close()
                authValid.postValue(false)
                expired = true
            }
        }

        // Also reached when the flag was already false, so the request waits without checking the
        // token.
        if (expired || authValid.value != true) {
            startTime = SystemClock.uptimeMillis()
            Logger.warn(
                logTag,
                "Invalid auth token! Waiting for the auth token to be refreshed ..."
            )
            // Waits up to 10000 ms; on timeout a local 401 response is returned and the network is
            // never called, tied to a placeholder localhost request.
            if (!tokenReady.block(10000L)) {
                val errorBuilder = Response.Builder()
                errorBuilder.body(emptyBody)
                errorBuilder.code(401)
                errorBuilder.message("Response.error()")
                errorBuilder.protocol(Protocol.HTTP_1_1)
                val placeholderRequest = Request.Builder()
                placeholderRequest.url("http://localhost/")
                errorBuilder.request(placeholderRequest.build())
                val errorResponse = errorBuilder.build()
                return retrofit2.Response.error<Any>("".toResponseBody(null), errorResponse).raw()
            }
        }

        Logger.verbose(
            logTag,
            "authRequiredRequestInFlight inc = %d",
            inFlightCount.incrementAndGet()
        )
        val builder = originRequest.newBuilder()
        builder.removeHeader("X-Authentication-Required")
        // Reads the field again, so the value sent can differ from the one whose expiry was
        // checked above.
        builder.addHeader("Authorization", "BEARER $token")
        val request = builder.build()
        val response = chain.proceed(request)
        Logger.verbose(
            logTag,
            "authRequiredRequestInFlight dec = %d",
            inFlightCount.decrementAndGet()
        )


        if (startTime != null) {
            Logger.info(
                logTag,
                "Auth required request blocked and executed for %d ms",
                SystemClock.uptimeMillis() - startTime
            )
        }

        // Closing the gate makes later marked requests wait until a success reopens it.
        if (response.code == 401 || response.code == 403) {
            tokenReady.close()
            authValid.postValue(false)
            Logger.info(
                Log.Tag.Auth,
                "Request %s failed with auth error.",
                request.url.toString()
            )
        } else if (response.isSuccessful) {
            // Only the first success while the flag is false flips it and opens the gate.
            if (authValid.value != true) {
                Logger.debug(logTag, "Token validated")
                authValid.postValue(true)
                tokenReady.open()
            }
        }
        return response
    }
}
