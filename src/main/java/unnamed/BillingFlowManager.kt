package unnamed

import android.app.Activity
import android.text.TextUtils
import unnamed.BillingClient
import com.android.billingclient.api.BillingFlowParams
import com.android.billingclient.api.Purchase
import com.rennovel.foundation.log.Log
import com.rennovel.vlogger.android.membership.BillingClientHelper.PaymentEvent
import java.util.concurrent.ConcurrentLinkedQueue
import kotlin.coroutines.Continuation
import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException
import kotlin.coroutines.suspendCoroutine

/**
 * Bridges launchBillingFlow and onPurchasesUpdated through a single pending continuation, so only
 * one purchase flow can be awaited at a time.
 */
class BillingFlowManager : PurchasesUpdatedListener {
    private val pendingEvents = ConcurrentLinkedQueue<PaymentEvent>()
    private val logTag = Log.Tag.Payment

    fun reportEvent(state: String, message: String?) {
        Logger2.log(
            Log.Tag.Payment,
            "state: $state message: $message"
        )
        val event = PaymentEvent(state, message)
        // Events are posted only once BulkUploadState is ready; until then they are kept in
        // pendingEvents.
        if (BulkUploadState.isReady) {
            EventBus.post(event, PaymentEvent::class.java)
        } else {
            pendingEvents.add(event)
        }
    }

    /**
     * A second launch overwrites this before the first result arrives.
     */
    private var pendingContinuation: Continuation<List<Purchase>>? = null

    suspend fun launchPurchaseFlow(
        billingClient: BillingClientDelegate,
        obfuscatedAccountId: String?,
        productDetails: ProductDetailsHolder,
        offerToken: String?,
        activity: Activity,
        purchase: Purchase?,
        productType: String?,
    ): List<Purchase> {
        val productDetailsParamsBuilder = ProductDetailsParamsBuilder()
        productDetailsParamsBuilder.productDetails = productDetails
        // The one-time offer token is set first; an explicit offerToken below replaces it.
        if (productDetails.oneTimeOfferDetails() != null && productDetails.oneTimeOfferDetails()?.offerToken != null) {
            productDetailsParamsBuilder.offerToken = productDetails.oneTimeOfferDetails()?.offerToken
        }
        var planId: String? = null
        val subscriptionOffers = productDetails.subscriptionOfferDetails
        if (offerToken != null) {
            // Null means no subscription offer was chosen; an empty string is rejected outright.
            if (TextUtils.isEmpty(offerToken)) {
                throw IllegalArgumentException("offerToken can not be empty")
            }
            productDetailsParamsBuilder.offerToken = offerToken
            // first throws NoSuchElementException when no offer matches the token; a null offer
            // list leaves planId null.
            planId = subscriptionOffers?.first { it.offerToken == offerToken }?.basePlanId
        }
        // A subscription without a plan id is only reported; the flow still proceeds.
        if (planId == null && productType == "subs") {
            reportEvent("purchase_error", "NULL_PLAN_ID")
        }

        val paramsList = listOf(productDetailsParamsBuilder.build())

        // Built as "environment,planId[,offerId]": environment E, plan P and offer O give "E,P,O";
        // a null planId gives "E,null".
        var insensePrefix =
            ServerConfig.environment.rawValue + "," + planId
        // Uses the first offer that has a non-null offerId.
        val freeTrialOfferToken = subscriptionOffers?.firstNotNullOfOrNull { offer ->
            if (offer.offerId != null) {
                Logger2.log(Log.Tag.Payment, "Find trial offer")
                offer.offerId
            } else {
                null
            }
        }
        if (freeTrialOfferToken != null) {
            insensePrefix += ",$freeTrialOfferToken"
        }

        val billingFlowParamsBuilder = ChunkConfig()
        val subscriptionUpdateParamsBuilder = BillingFlowParams.SubscriptionUpdateParams.Builder()
        subscriptionUpdateParamsBuilder.d = 0
        subscriptionUpdateParamsBuilder.c = true
        billingFlowParamsBuilder.subscriptionUpdateParams = subscriptionUpdateParamsBuilder
        billingFlowParamsBuilder.profileId = insensePrefix
        billingFlowParamsBuilder.productDetailsParamsList = ArrayList(paramsList)

        // Upgrading an existing purchase reuses its account id and replaces the default update
        // params set above.
        purchase?.also { p ->
            val obfuscatedId = p.accountIdentifiers?.obfuscatedAccountId
            if (obfuscatedId != null) {
                billingFlowParamsBuilder.accountId = obfuscatedId
                Logger2.log(logTag, "Set the old accountID: $obfuscatedId")
            } else {
                reportEvent("upgrade_error", "NULL_ACCOUNT_ID")
            }
            // Replacement mode 5 is set on a fresh builder, then copied into the one used for the flow.
            val subscriptionUpdateParams = BillingFlowParams.SubscriptionUpdateParams.Builder()
            subscriptionUpdateParams.d = 0
            subscriptionUpdateParams.a = p.purchaseToken
            subscriptionUpdateParams.d = 5
            val tempUpgradeParams = subscriptionUpdateParams.build()
            val newParams = BillingFlowParams.SubscriptionUpdateParams.Builder()
            newParams.a = tempUpgradeParams.purchaseToken
            newParams.d = tempUpgradeParams.replacementMode
            newParams.b = tempUpgradeParams.transactionId
            billingFlowParamsBuilder.subscriptionUpdateParams = newParams
        } ?: run {
            billingFlowParamsBuilder.accountId = obfuscatedAccountId
        }

        // The continuation is stored before launching so a callback arriving during launch finds
        // it.
        return suspendCoroutine { it ->
            pendingContinuation = it
            val launchResult = billingClient.launchBillingFlow(activity, billingFlowParamsBuilder.build())
            // On launch failure the caller gets the error at once, and the cleared continuation
            // makes any later callback count as multiple_updates.
            if (launchResult.responseCode != BillingClient.BillingResponseCode.OK) {
                reportEvent("purchase_error", "launch_fail")
                pendingContinuation?.resumeWithException(ErrorResultException(launchResult))
                pendingContinuation = null
            }
        }
    }

    override fun onPurchasesUpdated(
        billingResult: BillingResult,
        purchases: List<Purchase>?,
    ) {
        // Taking and clearing the continuation first means each result resumes the caller at most
        // once; updates with nothing pending are reported and dropped.
        pendingContinuation.let { continuation ->
            pendingContinuation = null
            if (continuation == null) {
                reportEvent("purchase_error", "multiple_updates: $billingResult")
                return
            }
            val responseCode = billingResult.responseCode
            Logger2.log(logTag, "handlePurchasesResult: $responseCode")
            when {
                responseCode == BillingClient.BillingResponseCode.OK ->
                    (continuation as Continuation<List<Purchase>>).resume(purchases.orEmpty())
                // This signing failure is mapped to code 1000 instead of the raw billing result.
                responseCode == BillingClient.BillingResponseCode.DEVELOPER_ERROR
                        && billingResult.debugMessage.contains("Please ensure the app is signed correctly") -> {
                    reportEvent("purchase_error", billingResult.debugMessage)
                    continuation.resumeWithException(
                        ErrorResultException(
                            1000,
                            billingResult.debugMessage
                        )
                    )
                }
                else -> {
                    // Purchases delivered with a non-OK code are logged, not returned.
                    if (!purchases.isNullOrEmpty())
                        reportEvent(
                            "purchase_error",
                            "unexpected purchases: " + purchases.joinToString(transform = PurchaseJsonExtractor)
                        )
                    reportEvent("purchase_error", billingResult.toString())
                    continuation.resumeWithException(ErrorResultException(billingResult))
                }
            }
        }
    }
}
