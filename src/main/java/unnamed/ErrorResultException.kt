/*
 * An exception carrying an error code, taken from a BillingResult's code and message or given
 * directly.
 */
package unnamed

import com.android.billingclient.api.BillingResult

class ErrorResultException : Exception {
    constructor(result: BillingResult) : this(result.responseCode, result.debugMessage)
    constructor(code: Int, message: String?) : super(message) {
        errorCode = code
    }

    val errorCode: Int
}
