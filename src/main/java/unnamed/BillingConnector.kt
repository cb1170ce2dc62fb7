/*
 * Reacts to each billing-connection result that a flow delivers by updating PaymentManager's
 * shared connection state and deciding whether to try again. On success it marks the client
 * connected, then checks a feature and disconnects if the feature is unsupported. Code 5 gives up
 * at once. Other failures retry with exponential backoff, but only while the app is in the
 * foreground and fewer than three attempts have been counted. The attempt count lives in
 * PaymentManager and is raised just before each new startConnection call.
 */
package unnamed

import com.android.billingclient.api.BillingResult
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.FlowCollector as FlowCollector2

object BillingConnector : FlowCollector2<BillingResult> {

    override suspend fun emit(value: BillingResult) {
        val result = value
        try {
            val retries: Int
            val responseCode = result.responseCode
            if (responseCode == 0) {
                Logger.debug(PaymentManager.logTag, "STATE [" + PaymentManager.connectionState + "->Connected]")
                PaymentManager.connectionState = ConnectionState2.Connected
                Logger.debug(PaymentManager.logTag, "BillingClient connected")
                val billingClient = PaymentManager.billingClient
                val featureResult = billingClient.isFeatureSupported("fff")
                // A failed feature check records serviceState -2, reports the result and
                // disconnects; neither outcome of the check leads to a retry.
                if (featureResult.responseCode != 0) {
                    PaymentManager.serviceState = -2
                    PaymentManager.reportEvent("feature_not_supported", featureResult.toString())
                    PaymentManager.disconnect()
                }
                return
            } else {
                // Code 5 ends the attempt without a retry and flushes analytics, and the retry
                // count is left unchanged.
                if (responseCode == 5) {
                    PaymentManager.reportEvent("connect_fail", result.toString())
                    Logger.debug(PaymentManager.logTag, "STATE [" + PaymentManager.connectionState + "->Idle]")
                    PaymentManager.connectionState = ConnectionState2.Idle
                    IntelligenceAnalytics.flushAnalytics()
                    return
                }
                // Code -1 is not reported as a connect failure but still goes down the retry path
                // below.
                if (responseCode != -1) {
                    PaymentManager.reportEvent("connect_fail", result.toString())
                }
                if (!PaymentManager.isForeground) {
                    PaymentManager.reportEvent("connect_in_background", null)
                }
                retries = PaymentManager.connectRetryCount
                // A backgrounded app or three counted attempts stops retrying in Idle; the count
                // is not reset here.
                if (!PaymentManager.isForeground || retries >= 3) {
                    Logger.debug(PaymentManager.logTag, "Reaching maximum retry. Abort connection")
                    Logger.debug(PaymentManager.logTag, "STATE [" + PaymentManager.connectionState + "->Idle]")
                    PaymentManager.connectionState = ConnectionState2.Idle
                    return
                }
                if (retries > 0) {
                    // The backoff doubles with each attempt: retries 1 waits 2000 ms and retries 2
                    // waits 4000 ms, while retries 0 reconnects with no delay.
                    val millis = 1000L shl retries
                    delay(millis)
                }
            }
            // The count is raised before startConnection, so both the log line and the limit check
            // on the next result include this attempt.
            PaymentManager.connectRetryCount++
            Logger.debug(PaymentManager.logTag, "BillingClient connecting #" + PaymentManager.connectRetryCount)
            val billingClient = PaymentManager.billingClient
            billingClient.startConnection(PaymentManager.billingListener)
        } catch (th: Throwable) {
            // failures are swallowed
        }
    }
}
