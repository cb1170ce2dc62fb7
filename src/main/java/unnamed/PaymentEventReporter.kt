/*
 * Runs a store purchase as a suspend function and logs which event started it. It then reports the
 * membership payment event that matches the result code and returns the result.
 */
package unnamed

import android.app.Activity
import com.rennovel.foundation.log.Log
import com.rennovel.vlogger.android.bi.MembershipPayment

class PaymentEventReporter(
    private val source: String,
    private val fromEvent: String,
    private val pageType: String,
    private val projectSource: String,
    private val purchaseParams: StoreOrder,
    private val activity: Activity?
) : suspend () -> Any {
    override suspend operator fun invoke(): Any {
        // The result is cast to ResultWrapper. Any other type throws ClassCastException before
        // anything is logged or reported.
        val result = PaymentManager.purchase(purchaseParams, activity!!) as ResultWrapper
        val tag = Log.Tag.Intelligence
        val message = "reportPaymentEvent fromEvent = $fromEvent"
        Logger.info(tag, message)
        val status = result.code
        // A null status falls into the else branch and is only logged.
        when (status) {
            ResultCode.VALIDATED, ResultCode.SUCCESS -> {
                // Only a success reports the project source. Cancelled and pending events send
                // fewer fields.
                PaymentManager.reportPaymentEvent(MembershipPayment.EventType.ClientPurchaseSuccess, projectSource = projectSource)
                // A successful or validated purchase resets the stored PURCHASE_FAILURE_COUNT to
                // 0.
                MmkvStorage.putStored("PURCHASE_FAILURE_COUNT", 0)
            }
            ResultCode.CANCELLED -> {
                PaymentManager.reportPaymentEvent(MembershipPayment.EventType.ClientPurchaseCancelled)
            }
            ResultCode.PENDING -> {
                PaymentManager.reportPaymentEvent(MembershipPayment.EventType.ClientPurchasePending)
            }
            else -> {
                Logger.debug(PaymentManager.logTag, "Un reported event: $result.status")
            }
        }
        // Returns the wrapper unchanged for every code, so callers also see outcomes that were
        // only logged.
        return result
    }
}
