/*
 * Flutter message-channel handler that routes billing calls to PaymentManager by kind. Arguments
 * arrive as a positional list. Replies go through a ReplyResultCallback wrapping the channel
 * reply. Kind 0 queries product details, 1 starts a purchase, 2 restores purchases, 3 shows in-app
 * messages and any other kind revokes a purchase. Purchase, restore and revoke all run through
 * PaymentManager.withConnection with an operation name and a callback.
 */
package unnamed

import android.os.SystemClock
import com.android.billingclient.api.BillingResult
import com.android.billingclient.api.InAppMessageParams
import com.idlefish.flutterboost.FlutterBoost
import com.rennovel.foundation.log.Log
import io.flutter.plugin.common.BasicMessageChannel

class PurchaseMessageHandler(
    @JvmField val handler: BillingStateListener,
    @JvmField val kind: Int,
) : BasicMessageChannel.MessageHandler<Any?> {
    override fun onMessage(input: Any?, reply: BasicMessageChannel.Reply<Any?>) {
        when (kind) {
            0 -> {
                // The input must be a list whose first element is a list of ProductQuery; any
                // other shape throws ClassCastException.
                @Suppress("UNCHECKED_CAST")
                val queries = (input as List<Any?>)[0] as List<ProductQuery>
                (handler as PaymentManager).queryProductDetails(queries, ReplyResultCallback(reply))
            }

            1 -> {
                // Expects five positional arguments: order, source, event, page type and project
                // source. A shorter list throws IndexOutOfBoundsException.
                val args = input as List<Any?>
                val order = args[0] as StoreOrder
                val source = args[1] as String
                val fromEvent = args[2] as String
                val pageType = args[3] as String
                val projectSource = args[4] as String
                val callback = ReplyResultCallback(reply)
                // The event report, start timestamp and pending order are all set before
                // withConnection is called.
                PaymentManager.reportEvent("platform_purchase", null)
                PaymentManager.purchaseStartTime = SystemClock.uptimeMillis()
                Logger.debug(
                    Log.Tag.FlutterBoost,
                    "purchase ${order.id} enableTrial: ${order.enableTrial}"
                )
                PaymentManager.pendingPurchase = order
                // The top activity is passed to the reporter as it is, together with the order and
                // the four strings.
                val activity = FlutterBoost.instance().topActivity
                PaymentManager.withConnection(
                    "purchase",
                    pageType,
                    callback,
                    PaymentEventReporter(source, fromEvent, pageType, projectSource, order, activity)
                )
            }

            2 -> {
                val callback = ReplyResultCallback(reply)
                Logger.debug(Log.Tag.FlutterBoost, "restore")
                PaymentManager.purchaseStartTime = SystemClock.uptimeMillis()
                // Restore uses an empty page type. Its block returns whether queryAllPurchases
                // gave a non-null result.
                PaymentManager.withConnection("restore", "", callback) { PaymentManager.queryAllPurchases() != null }
            }

            // Shows in-app messages for category 2 (transactional) only when an activity is in
            // front; the reply is the store's in-app message response code.
            3 -> {
                val callback = ReplyResultCallback(reply)
                val params = InAppMessageParams.newBuilder().addInAppMessageCategoryToShow(2).build()
                val activity = FlutterBoost.instance().topActivity
                // Readiness is checked first, so a disconnected client always answers
                // serviceDisconnected (-1).
                val result = activity?.let {
                    if (!PaymentManager.isReady()) {
                        BillingResult.newBuilder().setResponseCode(-1).setDebugMessage("Service disconnected.").build()
                    } else {
                        PaymentManager.billingClient.showInAppMessages(it, params) { message ->
                            callback(Result.success(message.responseCode))
                        }
                    }
                }
                // With no top activity, only a log line is written and nothing is sent through the
                // callback.
                if (result == null) {
                    Logger.debug(PaymentManager.logTag, "invoke showInAppMessages failed, activity is null")
                } else if (result.responseCode != 0) {
                    // Only a non-zero immediate result fails the reply. A success reply comes
                    // later from the showInAppMessages listener.
                    callback(Result.failure(ErrorResultException(result)))
                }
            }

            else -> {
                val callback = ReplyResultCallback(reply)
                Logger.debug(Log.Tag.FlutterBoost, "revoke")
                // Any kind other than 0 to 3 revokes. The block returns the revoke call's response
                // code.
                PaymentManager.withConnection("revoke", "", callback) { PaymentManager.revokePurchase().responseCode }
            }
        }
    }
}
