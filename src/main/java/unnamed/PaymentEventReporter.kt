package unnamed

import android.app.Activity
import com.rennovel.foundation.log.Log
import com.rennovel.vlogger.android.bi.MembershipPayment

class PaymentEventReporter(
    private val productId: String,
    private val fromEvent: String,
    private val transactionId: String,
    private val purchaseToken: String,
    private val purchaseParams: PurchaseRequest,
    private val activity: Activity
) {
    suspend operator fun invoke(): PurchaseResult {
        val purchaseRunner = PaymentManager.armState
        val purchaseAction = PurchaseAction(purchaseParams, activity)
        // The purchase runs first, and which event gets reported depends on its result.
        val result = purchaseRunner.execute(purchaseAction) as PurchaseResult
        val paymentManager = PaymentManager.instance
        val tag = Log.Tag.Intelligence
        val message = "reportPaymentEvent fromEvent = $fromEvent"
        Logger2.info(tag, message)
        val status = result.status
        // A null status maps to -1, which falls into the else branch and is only logged.
        when (if (status == null) -1 else PurchaseStatusMappings.`$EnumSwitchMapping$0`[status.ordinal]) {
            1, 2 -> {
                // Only a success reports productId and fromEvent. Cancelled and pending events
                // send fewer fields.
                PaymentManager.reportPaymentEvent(MembershipPayment.EventType.ClientPurchaseSuccess, productId = productId, fromEvent = fromEvent, transactionId = transactionId, purchaseToken = purchaseToken)
                // A success resets the stored failure count to zero.
                MmkvStorage.putStored("PURCHASE_FAILURE_COUNT", 0)
            }
            3 -> {
                PaymentManager.reportPaymentEvent(MembershipPayment.EventType.ClientPurchaseCancelled, transactionId = transactionId, purchaseToken = purchaseToken)
            }
            4 -> {
                PaymentManager.reportPaymentEvent(MembershipPayment.EventType.ClientPurchasePending, transactionId = transactionId)
            }
            else -> {
                Logger2.debug(PaymentManager.logTag, "Un reported event: $result.status")
            }
        }
        // The result is returned unchanged, whichever event was reported.
        return result
    }
}
