/*
 * Drives Google Play Billing for looking up products and making purchases. queryProductDetails
 * batches lookups by product type. launchPurchaseFlow builds the billing flow parameters and then
 * suspends until the store answers. The class is itself the PurchasesUpdatedListener, so
 * onPurchasesUpdated takes the coroutine parked in pendingContinuation, clears the field, and
 * resumes the coroutine with the purchases or an ErrorResultException. Both methods share that one
 * field, so only one purchase can be awaited at a time. Problems along the way go through
 * reportEvent, which logs them and then either posts them to analytics or queues them.
 */
package unnamed

import android.app.Activity
import android.text.TextUtils
import com.android.billingclient.api.BillingClient
import com.android.billingclient.api.BillingClient as BillingClientDelegate
import com.android.billingclient.api.BillingFlowParams
import com.android.billingclient.api.BillingFlowParams.ProductDetailsParams
import com.android.billingclient.api.BillingResult
import com.android.billingclient.api.ProductDetails as ProductDetailsHolder
import com.android.billingclient.api.PurchasesUpdatedListener
import com.android.billingclient.api.QueryProductDetailsParams
import com.android.billingclient.api.queryProductDetails
import com.android.billingclient.api.Purchase
import com.rennovel.foundation.log.Log
import com.rennovel.vlogger.android.membership.BillingClientHelper.PaymentEvent
import java.util.concurrent.ConcurrentLinkedQueue
import kotlin.coroutines.Continuation
import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException
import kotlin.coroutines.suspendCoroutine

class BillingFlowManager : PurchasesUpdatedListener {
    /**
     * Holds events reported before analytics was initialized, in arrival order. It is a
     * ConcurrentLinkedQueue, so adds from several threads need no extra locking. This class only
     * ever adds to it.
     */
    val pendingEvents = ConcurrentLinkedQueue<PaymentEvent>()
    private val logTag = Log.Tag.Payment

    /**
     * Logging happens first, so an event shows in the log even when it has to wait in
     * pendingEvents.
     */
    fun reportEvent(state: String, message: String?) {
        Logger.log(
            Log.Tag.Payment,
            "state: $state message: $message"
        )
        val event = PaymentEvent(state, message)
        // Once analytics is initialized, events are posted straight away and the queue is
        // bypassed.
        if (IntelligenceAnalytics.initialized) {
            IntelligenceAnalytics.postEvent(event, PaymentEvent::class.java)
        } else {
            pendingEvents.add(event)
        }
    }

    /**
     * Queries the store for each product, one request per product type; the result maps each
     * product id to the details the store returned for it (an empty list when it has none).
     */
    suspend fun queryProductDetails(
        billingClient: BillingClientDelegate,
        productQueries: List<ProductQuery>,
    ): Map<String, List<ProductDetailsHolder>> {
        // A LinkedHashMap keeps insertion order. For queries A(subs), B(inapp) and C(subs),
        // groupBy yields the subs group first, so the keys come out as A, C, B.
        val result = LinkedHashMap<String, List<ProductDetailsHolder>>()
        for ((type, queries) in productQueries.groupBy { it.productType }) {
            val products = queries.map {
                // Both the product id and the product type are force-unwrapped. A query with
                // either one null throws NullPointerException before the request for its group is
                // sent.
                QueryProductDetailsParams.Product.newBuilder().setProductId(it.productId!!).setProductType(type!!).build()
            }
            val response = billingClient.queryProductDetails(
                QueryProductDetailsParams.newBuilder().setProductList(products).build()
            )
            // Any non-OK response aborts the whole call and discards the results already gathered
            // for earlier type groups.
            if (response.billingResult.responseCode != BillingClient.BillingResponseCode.OK) {
                throw ErrorResultException(response.billingResult)
            }
            for (query in queries) {
                // A product the store did not return maps to an empty list rather than a missing
                // key. A repeated product id just overwrites its entry with the same filtered
                // list.
                result[query.productId!!] = response.productDetailsList.orEmpty().filter { it.productId == query.productId }
            }
        }
        return result
    }

    /**
     * Holds the coroutine waiting in launchPurchaseFlow until onPurchasesUpdated or a failed
     * launch resumes it. Null means no purchase is being awaited.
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
        val productDetailsParamsBuilder = ProductDetailsParams.newBuilder()
        productDetailsParamsBuilder.setProductDetails(productDetails)
        var planId: String? = null
        val subscriptionOffers = productDetails.subscriptionOfferDetails
        // A null offerToken skips offer selection and leaves planId null. An empty offerToken is
        // rejected.
        if (offerToken != null) {
            if (TextUtils.isEmpty(offerToken)) {
                throw IllegalArgumentException("offerToken can not be empty")
            }
            productDetailsParamsBuilder.setOfferToken(offerToken)
            // first throws NoSuchElementException when no offer carries this token. When the
            // product has no subscription offers at all, planId stays null.
            planId = subscriptionOffers?.first { it.offerToken == offerToken }?.basePlanId
        }
        // A subscription launched without a resolved base plan still goes ahead; the missing plan
        // is only reported.
        if (planId == null && productType == "subs") {
            reportEvent("purchase_error", "NULL_PLAN_ID")
        }

        val paramsList = listOf(productDetailsParamsBuilder.build())

        // The profile id joins the environment value, the plan id and, if one is found, an offer
        // id with commas. A null planId is written as the text null. So environment E with plan
        // monthly and offer intro gives E,monthly,intro, and with no plan and no offer it gives
        // E,null.
        var insensePrefix =
            NetworkConfig.environment.rawValue + "," + planId
        // Takes the first subscription offer that has a non-null offerId, whichever offer that is.
        // The result is null when no offer has one or the product has no subscription offers.
        val freeTrialOfferToken = subscriptionOffers?.firstNotNullOfOrNull { offer ->
            if (offer.offerId != null) {
                Logger.log(Log.Tag.Payment, "Find trial offer")
                offer.offerId
            } else {
                null
            }
        }
        if (freeTrialOfferToken != null) {
            insensePrefix += ",$freeTrialOfferToken"
        }

        val billingFlowParamsBuilder = BillingFlowParams.newBuilder()
        billingFlowParamsBuilder.setObfuscatedProfileId(insensePrefix)
        billingFlowParamsBuilder.setProductDetailsParamsList(ArrayList(paramsList))

        purchase?.also { p ->
            val obfuscatedId = p.accountIdentifiers?.obfuscatedAccountId
            if (obfuscatedId != null) {
                billingFlowParamsBuilder.setObfuscatedAccountId(obfuscatedId)
                Logger.log(logTag, "Set the old accountID: $obfuscatedId")
            } else {
                // The replacement still goes ahead without an account id; the missing id is only
                // reported.
                reportEvent("upgrade_error", "NULL_ACCOUNT_ID")
            }
            // The old purchase is replaced with replacement mode 5 (deferred).
            billingFlowParamsBuilder.setSubscriptionUpdateParams(
                BillingFlowParams.SubscriptionUpdateParams.newBuilder().setOldPurchaseToken(p.purchaseToken)
                    .setSubscriptionReplacementMode(5).build()
            )
        } ?: run {
            if (obfuscatedAccountId != null) billingFlowParamsBuilder.setObfuscatedAccountId(obfuscatedAccountId)
        }

        // The continuation is stored before launchBillingFlow is called, so a result delivered to
        // onPurchasesUpdated at any point after the launch can find it.
        return suspendCoroutine { it ->
            pendingContinuation = it
            val launchResult = billingClient.launchBillingFlow(activity, billingFlowParamsBuilder.build())
            // A failed launch produces no purchase update, so the coroutine is resumed with the
            // failure here and the field is cleared.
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
        // The waiting continuation is read and cleared before anything else, so each launch is
        // resumed at most once. A later update with nothing pending is reported as
        // multiple_updates and dropped.
        pendingContinuation.let { continuation ->
            pendingContinuation = null
            if (continuation == null) {
                reportEvent("purchase_error", "multiple_updates: $billingResult")
                return
            }
            val responseCode = billingResult.responseCode
            Logger.log(logTag, "handlePurchasesResult: $responseCode")
            when {
                responseCode == BillingClient.BillingResponseCode.OK ->
                    (continuation as Continuation<List<Purchase>>).resume(purchases.orEmpty())
                // This one signing-related developer error is mapped to error code 1000 with the
                // store's debug message, so callers can tell it apart from other failures.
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
                    // Purchases that arrive with a non-OK result are reported through
                    // PurchaseJsonExtractor before the failure itself is reported and thrown to
                    // the caller.
                    if (!purchases.isNullOrEmpty())
                        reportEvent(
                            "purchase_error",
                            "unexpected purchases: " + purchases.joinToString(transform = BillingCallbackLambda.PurchaseJsonExtractor as (Purchase) -> String)
                        )
                    reportEvent("purchase_error", billingResult.toString())
                    continuation.resumeWithException(ErrorResultException(billingResult))
                }
            }
        }
    }
}
