package unnamed

import android.graphics.Rect
import android.os.Bundle
import android.os.SystemClock
import android.view.View
import com.rennovel.foundation.log.Log
import io.flutter.plugin.common.BasicMessageChannel

/**
 * Bridges Flutter purchase messages to billing; kind picks the operation and must match the
 * channel this handler is registered on.
 */
class PurchaseMessageHandler(
    @JvmField val handler: BillingStateListener,
    @JvmField val kind: Int,
) : BasicMessageChannel.MessageHandler<Any?> {
    override fun onMessage(input: Any?, reply: BasicMessageChannel.Reply<Any?>) {
        when (kind) {
            // Input is a list whose first element is the list of product queries; handler must be
            // the PaymentManager.
            0 -> {
                @Suppress("UNCHECKED_CAST")
                val queries = (input as List<Any?>)[0] as List<ProductQuery>
                (handler as PaymentManager).queryProductDetails(queries, ReplyCallback(reply))
            }

            // Arguments are positional: order, source, fromEvent, pageType, projectSource, in that
            // order.
            1 -> {
                val args = input as List<Any?>
                val order = args[0] as StoreOrder
                val source = args[1] as String
                val fromEvent = args[2] as String
                val pageType = args[3] as String
                val projectSource = args[4] as String
                val callback = ReplyCallback4(reply)
                PaymentManager.reportEvent("platform_purchase", null)
                // Start time is taken before connecting, so the connection time counts toward the
                // purchase duration.
                PaymentManager.purchaseStartTime = SystemClock.uptimeMillis()
                Logger2.debug(
                    Log.Tag.FlutterBoost,
                    "purchase ${order.id} enableTrial: ${order.enableTrial}"
                )
                // The order is stored before withConnection, which runs the purchase flow.
                PaymentManager.pendingPurchase = order
                val activity = ActivityTracker.instance.currentActivity()
                PaymentManager.withConnection(
                    "purchase",
                    pageType,
                    callback,
                    PaymentEventReporter(source, fromEvent, pageType, projectSource, order, activity, null)
                )
            }

            2 -> {
                val callback = ReplyResultCallback(reply)
                Logger2.debug(Log.Tag.FlutterBoost, "restore")
                // Restore also resets the start time, so it is timed the same way as a purchase.
                PaymentManager.purchaseStartTime = SystemClock.uptimeMillis()
                PaymentManager.withConnection("restore", "", callback, LoaderLambda(1, null))
            }

            // Shows in-app messages for category 2 only when an activity is in front.
            3 -> {
                val callback = InAppMessageReply(reply)
                // in-app message category 2
                val builder = ParamsBuilder(17)
                @Suppress("UNCHECKED_CAST")
                (builder.items as MutableSet<Int>).add(2)
                @Suppress("UNCHECKED_CAST")
                val params = InAppMessageParams(builder.items as Set<Int>)
                val activity = ActivityTracker.instance.currentActivity()
                var result: BillingOutcome? = null
                if (activity != null) {
                    val client = PaymentManager.billingClient
                    val listener = ResultListenerLambda(5)
                    // Readiness is checked before feature support, so a disconnected client always
                    // reports serviceDisconnected.
                    if (!client.isReady()) {
                        BillingLogger.warn("BillingClient", "Service disconnected.")
                        result = BillingResults.serviceDisconnected
                    } else if (!client.inAppMessagingSupported) {
                        BillingLogger.warn("BillingClient", "Current client doesn't support showing in-app messages.")
                        result = BillingResults.featureNotSupported
                    } else {
                        // The content view's window token and on-screen bounds tell billing where
                        // to place the message.
                        val view = activity.findViewById<View>(android.R.id.content)
                        val windowToken = view.windowToken
                        val rect = Rect()
                        view.getGlobalVisibleRect(rect)
                        val bundle = Bundle()
                        bundle.putBinder("KEY_WINDOW_TOKEN", windowToken)
                        bundle.putInt("KEY_DIMEN_LEFT", rect.left)
                        bundle.putInt("KEY_DIMEN_TOP", rect.top)
                        bundle.putInt("KEY_DIMEN_RIGHT", rect.right)
                        bundle.putInt("KEY_DIMEN_BOTTOM", rect.bottom)
                        bundle.putString("playBillingLibraryVersion", client.libraryVersion)
                        @Suppress("UNCHECKED_CAST")
                        bundle.putIntegerArrayList("KEY_CATEGORY_IDS", params.categoryIds as ArrayList<Int>)
                        val uiHandler = client.uiHandler
                        val relay = HandlerResultCallback(uiHandler, listener, 0)
                        // The async task is given a 5000 ms timeout, and its result is delivered
                        // on the client's UI handler.
                        client.executeAsync(InAppMessageTask(client, bundle, activity, relay), 5000L, null, uiHandler)
                        result = BillingResults.ok
                    }
                }
                // result stays null only when there is no current activity.
                if (result == null) {
                    Logger2.debug(PaymentManager.logTag, "invoke showInAppMessages failed, activity is null")
                }
            }

            else -> {
                val callback = RevokeReply(reply)
                Logger2.debug(Log.Tag.FlutterBoost, "revoke")
                PaymentManager.withConnection("revoke", "", callback, RevokeCheckLambda(1, null))
            }
        }
    }
}
