/*
 * Maps numeric client error codes to localized messages for display.
 */
package unnamed

import android.content.Context
import com.rennovel.blink.android.R

enum class ClientErrorCode(val value: Int) {
    EmptyResponse(10001),
    CorruptedResponse(10002),
    AuthFailure(10003),
    UnsupportedVersion(10004),
    MissingWxOpenId(10010),
    MissingProject(10011),
    InvalidContentLength(10012),
    TooManyBytes(10013),
    NotEnoughBytes(10014),
    ;

    /**
     * Six codes have their own string. InvalidContentLength, TooManyBytes and NotEnoughBytes fall
     * through to the generic unknown-error string, which is formatted with the numeric code; for
     * example, TooManyBytes passes 10013.
     */
    fun localizedString(context: Context): String = when (this) {
        EmptyResponse -> context.getString(R.string.client_error_EmptyResponse)
        CorruptedResponse -> context.getString(R.string.client_error_CorruptedResponse)
        AuthFailure -> context.getString(R.string.client_error_AuthFailure)
        UnsupportedVersion -> context.getString(R.string.client_error_UnsupportedVersion)
        MissingWxOpenId -> context.getString(R.string.client_error_MissingWxOpenId)
        MissingProject -> context.getString(R.string.client_error_MissingProject)
        else -> context.getString(R.string.network_error_Unknown, value)
    }
}
