/*
 * Wraps the Google Play Billing client in one process-wide object that connects on demand, looks
 * up and caches product details, runs purchase flows, acknowledges purchases, has a backend
 * service verify or restore them, and reports payment events. connect builds the client and sets
 * connectionState, and awaitConnection waits on that state. queryProducts fills productCache with
 * one default product per id, which purchase, queryProductDetails and reportPaymentEvent then
 * read. purchase picks an offer token, hands the flow to eventQueue and passes the result through
 * handlePurchases to validatePurchase, while queryPurchases sends existing purchases to
 * restoreTransaction. billingClient exists only after initBillingClient, which connect calls from
 * the Idle state, so every billing call depends on connect having run first.
 */
package unnamed

import android.app.Activity
import android.content.Context
import android.os.SystemClock
import android.text.TextUtils
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.ProcessLifecycleOwner
import androidx.lifecycle.lifecycleScope
import com.android.billingclient.api.AcknowledgePurchaseParams
import com.android.billingclient.api.BillingClient as BillingClientDelegate
import com.android.billingclient.api.BillingResult as BillingResponse
import com.android.billingclient.api.ConsumeParams
import com.android.billingclient.api.PendingPurchasesParams
import com.android.billingclient.api.ProductDetails as StoreProduct
import com.android.billingclient.api.Purchase
import com.android.billingclient.api.QueryPurchaseHistoryParams
import com.android.billingclient.api.QueryPurchasesParams
import com.android.billingclient.api.acknowledgePurchase
import com.android.billingclient.api.consumePurchase
import com.android.billingclient.api.queryPurchaseHistory
import com.android.billingclient.api.queryPurchasesAsync
import org.json.JSONObject
import com.tencent.mmkv.MMKV
import com.rennovel.base.util.Constant
import com.rennovel.foundation.log.Log
import com.rennovel.foundation.network.WebApiResult
import com.rennovel.foundation.network.request.RestoreTransactionRequest
import com.rennovel.foundation.network.request.VerifyTransactionRequest
import com.rennovel.foundation.network.response.VerifyTransactionResponse
import com.rennovel.vlogger.android.bi.MembershipPayment
import com.rennovel.vlogger.android.membership.BillingClientHelper
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import java.util.concurrent.ConcurrentHashMap
import org.koin.java.KoinJavaComponent

/**
 * Observes the process lifecycle to track isForeground; it is registered as an observer in
 * initBillingClient and removed in disconnect.
 */
object PaymentManager : BillingStateListener, DefaultLifecycleObserver {
    /**
     * Assigned only in initBillingClient, so reading it before the first connect throws
     * UninitializedPropertyAccessException; isReady guards against this with isInitialized.
     */
    lateinit var billingClient: BillingClientDelegate
    /**
     * Updated by onStart and onStop, which only arrive while this object is registered as a
     * lifecycle observer.
     */
    var isForeground: Boolean = true

    /**
     * Read outside the lock by the polling loop in awaitConnection; volatile makes the writes that
     * connect and disconnect make under the lock visible to that loop.
     */
    @Volatile
    var connectionState: ConnectionState2 = ConnectionState2.Idle
    /**
     * Reset to zero each time connect moves the state out of Idle.
     */
    var connectRetryCount = 0
    private var connectJob: Job? = null
    /**
     * Keyed by the queried product id and holds the single default product that queryProducts
     * chose for it; this object adds entries with putAll and never removes them.
     */
    val productCache: ConcurrentHashMap<String, StoreProduct> = ConcurrentHashMap()
    /**
     * Read by reportPaymentEvent to derive plan, offer and order fields, and by handlePurchases to
     * compare order ids; nothing in this object assigns it.
     */
    var pendingPurchase: StoreOrder? = null
    var products: List<ProductQuery> = emptyList()
    /**
     * Serves as the billing client's purchase listener through setListener, launches purchase
     * flows, runs product queries, and queues the events that drainEvents posts.
     */
    private val eventQueue = BillingFlowManager()
    val billingListener = ConnectionListener()
    /**
     * Set by restoreTransaction and read by reportPurchaseResult when it reports a restore result.
     */
    private var restoreKey: String? = null
    private var orderIds: List<String> = emptyList()

    val logTag = Log.Tag.Payment

    /** A non-zero value fails product queries without contacting the billing client. */
    var serviceState: Int = 0

    /**
     * Acts only from Idle, so calls made while Connecting or Connected do nothing. The
     * synchronized check-and-set stops two callers from both building a client. A new client is
     * built on every attempt, and the connection is started from the process lifecycle scope.
     */
    fun connect() {
        synchronized(this) {
            Logger.debug(logTag, "Connect Billing Client: ${connectionState}")
            if (connectionState == ConnectionState2.Idle) {
                initBillingClient()
                Logger.debug(logTag, "STATE [${connectionState}->Connecting]")
                connectionState = ConnectionState2.Connecting
                connectRetryCount = 0

                // Cancels any earlier launch job so that only the latest startConnection launch is
                // tracked in connectJob.
                connectJob?.cancel(null)
                connectJob = ProcessLifecycleOwner.get().lifecycleScope.launch {
                    billingClient.startConnection(billingListener)
                }
            }
        }
    }

    fun isReady(): Boolean = this::billingClient.isInitialized && billingClient.isReady

    /** Connects if idle, then waits until the client is connected (true) or has given up (false). */
    suspend fun awaitConnection(): Boolean {
        connect()
        // Polls every 20 ms with no timeout and stops as soon as the state is no longer
        // Connecting, so any other state, Idle included, makes the call return false.
        while (connectionState == ConnectionState2.Connecting) delay(20)
        return connectionState == ConnectionState2.Connected
    }

    /**
     * Acts only from Connected. It ends the connection, cancels the launch job and unregisters the
     * lifecycle observer, so isForeground stops changing until a later connect rebuilds the client
     * and registers again.
     */
    fun disconnect() {
        synchronized(this) {
            if (connectionState == ConnectionState2.Connected) {
                Logger.debug(logTag, "STATE [${connectionState}->Idle]")
                connectionState = ConnectionState2.Idle
                billingClient.endConnection()
                // The cancel runs in a launched coroutine, so it happens after this synchronized
                // block has returned.
                ProcessLifecycleOwner.get().lifecycleScope.launch {
                    connectJob?.cancel(null)
                }
                ProcessLifecycleOwner.get().lifecycle.removeObserver(this)
            }
        }
    }

    /**
     * Kick off a Google Play billing flow to purchase product
     *
     */
    suspend fun purchase(order: StoreOrder, caller: Activity): Any? {
        Logger.debug(logTag, "purchaseProduct: ${order.productId} offerId: ${order.offerId}")

        val orderProductId = order.productId

        // A cache miss only logs a warning, because queryProducts below fetches fresh details and
        // refreshes the cache anyway.
        if (productCache[orderProductId] == null) {
            Logger.warn(
                logTag,
                "${orderProductId} not found in the cache. The client made a purchase without query product first"
            )
        }
        // Throws NullPointerException for an order without a product type before any query is
        // made.
        val targetProduct = order.productType!!

        // The query result is keyed by product id; if the requested id is missing, the purchase
        // fails with code 4.
        val allProductDetails =
            queryProducts(listOf(ProductQuery(orderProductId, targetProduct)))[orderProductId]
                ?: throw ErrorResultException(4, null)

        val productId = order.productId!!
        Logger.debug(logTag, "createOrder #${allProductDetails.size}")
        for (product in allProductDetails) {
            Logger.debug(logTag, "${product.productId}: $product")
        }
        // The query can return several details for one id, and only those whose productId equals
        // the order's product are kept.
        val subsDetail = allProductDetails.filter { product ->
            product.productId == productId
        }

        Logger.debug(logTag, "createOrder from: $subsDetail")
        val productDetail = subsDetail.firstOrNull()
        if (productDetail == null) {
            Logger.error(logTag, "Unable to find product to purchase")
            reportEvent("purchase_error", "empty subscriptions")
        }

        if (productDetail == null) throw ErrorResultException(4, null)

        // For subscriptions, an explicit offerId matches within the requested plan, or else falls
        // back to the plan's first offer and reports it. With preferTrial, the first offer without
        // the promotion tag that is tagged free-trial-default is used. Otherwise the base offer
        // (offerId null) without the promotion tag is used. If nothing matches, the first offer
        // without the promotion tag is taken, and if every plan offer carries the promotion tag
        // the result is null and the purchase throws.
        val targetOfferId: String?
        if (order.productType == "subs") {
            // Keeps only offers of the requested base plan; a product with no subscription offer
            // details gives an empty list.
            val currentOffers = productDetail.subscriptionOfferDetails?.filter { it.basePlanId == order.planId }
                ?: emptyList()
            val finalOffers = currentOffers.filter { !it.offerTags.contains("promotion") }

            // No offers for the plan leaves targetOfferId null, which leads to the code-4 failure
            // below.
            if (currentOffers.isEmpty()) {
                reportEvent("purchase_error", "empty plans")
                targetOfferId = null
            } else {
                val specifiedOffer = (if (order.offerId != null) {
                    currentOffers.find { it.offerId == order.offerId }
                        ?: currentOffers.first()
                            .also { reportEvent("purchase_error", "unable to find offer: ${order.offerId}") }
                } else if (order.preferTrial == true) {
                    // consider pickup trial during purchase
                    finalOffers.find { it.offerTags.contains("free-trial-default") }
                } else {
                    finalOffers.find { it.offerId == null }
                }) ?: finalOffers.firstOrNull()
                // The flow is launched with the offer token, not the offer id.
                targetOfferId = specifiedOffer?.offerToken
            }

            if (targetOfferId == null) throw ErrorResultException(4, null)
        } else {
            // Non-subscription products are launched without an offer token.
            targetOfferId = null
        }
        // validatePurchase clears this key once the server verification call succeeds.
        Constant.Key.IAP_PENDING_ORDER_ID.let {
            MmkvStorage.putStored(it, order.orderId)
        }
        reportEvent("make_payment", productDetail.toString())

        // For upgrades, the current purchase (one-time first, then subscription) is passed to the
        // flow as the one being replaced; an ErrorResultException from that query is swallowed and
        // the flow continues with null.
        val lastPurchase = try {
            if (order.isUpgrade != true) {
                null
            } else {
                val last = queryAllPurchases()
                reportEvent("upgrade", "T:$last")
                last
            }
        } catch (e: ErrorResultException) {
            null
        }
        return try {
            eventQueue.launchPurchaseFlow(
                billingClient,
                order.orderId!!,
                productDetail,
                targetOfferId,
                caller,
                lastPurchase,
                order.productType
            ).let { purchaseResult ->
                handlePurchases(purchaseResult, order)
            }
        } catch (e: ErrorResultException) {
            // Any other error code is rethrown unchanged to the caller.
            when (e.errorCode) {
                // 1: the user cancelled the billing flow
                1 -> ResultWrapper(
                    ResultCode.CANCELLED
                )
                else -> throw e
            }
        }
    }

    /**
     * Consumes the purchase that queryPurchases returns for one-time products. That query also
     * needs the server restore to succeed, and with no such purchase the call throws code 8. The
     * billing result is returned without checking its response code.
     */
    suspend fun revokePurchase(): BillingResponse {
        val purchase = queryPurchases("inapp") ?: throw ErrorResultException(8, null)
        Logger.debug(logTag, "revoke purchase: ${purchase.products}")
        val param = ConsumeParams.newBuilder().setPurchaseToken(purchase.purchaseToken).build()
        val consumeResult = billingClient.consumePurchase(param)
        Logger.debug(logTag, "revoke result: ${consumeResult.billingResult}")
        return consumeResult.billingResult
    }

    fun reportEvent(state: String, detail: String?) {
        eventQueue.reportEvent(state, detail)
    }

    /**
     * A non-zero serviceState fails at once, with the state as a string code; otherwise the block
     * runs through billingCoroutine on the main dispatcher in AppScope.
     */
    fun <T : Any> withConnection(
        tag: String?,
        name: String,
        callback: (Result<Any>) -> Unit,
        block: suspend () -> T
    ) {
        if (serviceState != 0) {
            callback(Result.failure(CodedException2(serviceState.toString(), null, null)))
            return
        }
        AppScope.launch(Dispatchers.Main) {
            billingCoroutine(block, tag, callback, name)
        }
    }

    fun reportPaymentEvent(
        eventType: MembershipPayment.EventType,
        errorMessage: String? = null,
        transaction: String? = null,
        receiptValue: String? = null,
        priceValue: String? = null,
        projectSource: String = ""
    ) {
        // Null when the failure-count key is absent, so priceCents stays null unless an exchange
        // rate is found below.
        val failureCount = MMKV.defaultMMKV()
            .takeIf { it.containsKey("PURCHASE_FAILURE_COUNT") }?.decodeInt("PURCHASE_FAILURE_COUNT")
        // Fields set here are partly provisional: price is always replaced below by the amount
        // derived from micros, and priceCents is replaced whenever an exchange rate exists for the
        // currency.
        val localPricing = MembershipPayment(eventType, errorMessage).apply {
            orderId = pendingPurchase?.let {
                // An empty or null planId falls back to the product id, so one-time products
                // report their product id.
                if (it.planId.isNullOrEmpty()) it.productId else it.planId
            }
            currency = pendingPurchase?.orderId
            // Measured in uptime milliseconds; if purchaseStartTime is still 0, the result is the
            // whole uptime.
            purchaseTime = SystemClock.uptimeMillis() - this@PaymentManager.purchaseStartTime
            transactionId = transaction
            receipt = receiptValue
            priceCents = failureCount
            price = priceValue?.toIntOrNull()
            message = projectSource
        }

        // With no pending purchase the id is empty, so the cache lookup misses and a
        // missing-product error is reported.
        val pid = pendingPurchase?.productId ?: ""
        val productInfo = productCache[pid]?.let { StoreProductMapper.toProductInfo(it) }

        if (productInfo == null) IntelligenceAnalytics.reportError(
            logTag,
            "MISSING_CACHED_PRODUCT:$pid"
        )
        val pricingInfo = productInfo?.variants
        val offer = pendingPurchase?.offerId
        // With an offer id, the variant with the same offerId is chosen; without one, the variant
        // with the same basePlanId is chosen. If either lookup misses, the first variant is used.
        val selectedPricing =
            if (offer.isNullOrEmpty() == false && pricingInfo != null) {
                pricingInfo.find { it?.offerId == pendingPurchase?.offerId }
            } else {
                pricingInfo?.find { it?.basePlanId == pendingPurchase?.planId }
            } ?: pricingInfo?.firstOrNull()

        // previousPriceMicros wins when it is positive. Dividing micros by 1000 gives thousandths
        // of a currency unit, so 4,990,000 micros becomes 4990, and an exchange rate of 0.5 then
        // gives priceCents 2495.
        val offerPrice = selectedPricing?.previousPriceMicros ?: 0L
        val duration = if (offerPrice > 0L) offerPrice else selectedPricing?.priceMicros ?: 0L
        val limit = (duration / 1000).toInt()
        // The currency code is stored in productId and then used as the key into exchangeRates;
        // reading exchangeRates before it has been assigned throws
        // UninitializedPropertyAccessException.
        localPricing.productId = productInfo?.currencyCode
        localPricing.price = limit
        exchangeRates[localPricing.productId]?.let { rate ->
            localPricing.priceCents = (rate * limit).toInt()
        } ?: IntelligenceAnalytics.reportError(
            logTag,
            "MISSING_EXCHANGE_RATE#" + localPricing.productId
        )
        EventBus.post(localPricing, MembershipPayment::class.java)
    }

    /** Report a payment event */
    fun reportPurchaseResult(
        action: String,
        errorMessage: String? = null,
        price: String? = null,
        projectSource: String = "",
    ) {
        // Only a purchase action with an error message counts as a failure. The incremented count
        // is stored before reportPaymentEvent runs, and a stored value that is not an Int makes
        // the cast throw.
        if (action == "purchase" && errorMessage != null) {
            val failureCount = (MmkvStorage.getStored(
                "PURCHASE_FAILURE_COUNT",
                0
            ) as Int)
                .plus(1)
            MmkvStorage.putStored(
                "PURCHASE_FAILURE_COUNT",
                failureCount
            )
            reportPaymentEvent(
                MembershipPayment.EventType.ClientPurchaseFailure,
                errorMessage,
                priceValue = price,
                projectSource = projectSource
            )
        } else if (action == "restore") {
            val duration = SystemClock.uptimeMillis() - purchaseStartTime
            val payment =
                MembershipPayment(
                    if (errorMessage == null) MembershipPayment.EventType.RestoreSuccess else MembershipPayment.EventType.RestoreFailure,
                    errorMessage
                )
            payment.orderId = restoreKey
            payment.purchaseTime = duration
            payment.price = null
            EventBus.post(payment, MembershipPayment::class.java)
        }
    }


    /**
     * Baseline in SystemClock.uptimeMillis units, which both report methods subtract from the
     * current uptime.
     */
    var purchaseStartTime = 0L

    /**
     * Posts every queued payment event to the event bus.
     */
    fun drainEvents() {
        // Before posting, it sets the error flag, caps the log level at 3, refreshes analytics
        // permissions using the application Context from Koin, and flushes analytics.
        GlobalSettingsHelper.hasError = true
        if (LogSettings.logLevel > 3) {
            LogSettings.setLogLevel(3)
        }
        IntelligenceAnalytics.refreshPermissions(KoinJavaComponent.get(Context::class.java))
        IntelligenceAnalytics.flushAnalytics()
        // Polls until the queue is empty, and a null poll result is skipped.
        while (!eventQueue.pendingEvents.isEmpty()) {
            (eventQueue.pendingEvents.poll())?.let {
                EventBus.post(
                    it,
                    BillingClientHelper.PaymentEvent::class.java
                )
            }
        }
    }

    /**
     * Called only while registered, which lasts from initBillingClient until disconnect.
     */
    override fun onStop(owner: LifecycleOwner) {
        isForeground = false
    }

    override fun onStart(owner: LifecycleOwner) {
        isForeground = true
    }

    /**
     * Conversion rates keyed by currency code, which reportPaymentEvent uses to compute
     * priceCents.
     */
    lateinit var exchangeRates: Map<String, Double>

    /**
     * An empty query fails at once with code 5. If any id is missing from the cache, every query
     * is sent again, not just the missing ones; for example, asking for a and b with only a cached
     * re-queries both. If all ids are cached, the callback runs synchronously on the caller's
     * thread.
     */
    fun queryProductDetails(productQueries: List<ProductQuery>, callback: (Result<Any>) -> Unit) {
        if (productQueries.isEmpty()) {
            callback(Result.failure(ErrorResultException(5, "Query is empty")))
            return
        }

        val requiredProducts = productQueries.map { it.productId }
        val cacheMissedProducts = requiredProducts.subtract(productCache.keys)
        if (cacheMissedProducts.isNotEmpty()) {
            Logger.debug(logTag, "getProductDetails: ${cacheMissedProducts.joinToString(",")}")
            withConnection(null, "", callback) {
                // Maps only the ids that are present in the cache after the query. An id whose
                // query came back empty is still returned if an older cache entry exists for it.
                queryProducts(productQueries).keys
                    .mapNotNull { productId ->
                        productCache[productId]?.let { productId to StoreProductMapper.toProductInfo(it) }
                    }
                    .toMap()
            }
        } else {
            productCache.mapNotNull { entry ->
                if (entry.key in requiredProducts) {
                    entry.key to entry.value
                } else null
            }.let {
                val result = it.toMap()
                Logger.debug(logTag, "Return #${result.size} cached products")
                callback(Result.success(result.mapValues { pair -> StoreProductMapper.toProductInfo(pair.value) }))
            }
        }
    }


    /**
     * The default for each id is its first detail, replaced by the first detail that has any offer
     * with a free pricing phase. Ids with empty results are skipped and keep any earlier cache
     * entry. The cache is written in one putAll after the loop, and the returned map holds every
     * detail, not just the defaults.
     */
    suspend fun queryProducts(productQueries: List<ProductQuery>): Map<String, List<StoreProduct>> {
        // Process the queries and choose the default product from the query result, cache them for later use.
        val productNameToProductList = withContext(Dispatchers.IO) {
            eventQueue.queryProductDetails(billingClient, productQueries)
        }
        val updatedCache = mutableMapOf<String, StoreProduct>()
        for ((productId, details) in productNameToProductList) {
            if (details.isEmpty()) {
                Logger.debug(logTag, "Empty products for $productId")
                continue
            }
            var defaultProduct = details.first()
            Logger.debug(
                logTag,
                "defaultProduct for $productId: #$defaultProduct"
            )
            // Prefer the first product that carries a trial offer.
            productLoop@ for (product in details) {
                // Products without subscription offers, such as one-time products, are passed over
                // in the trial search.
                val offers = product.subscriptionOfferDetails ?: continue
                for (offer in offers) {
                    if (StoreProductMapper.findFreePricingPhase(offer) != null) {
                        Logger.debug(Log.Tag.Payment, "Find trial offer")
                        Logger.debug(
                            logTag,
                            "overwrite defaultProduct $productId: #$defaultProduct"
                        )
                        defaultProduct = product
                        break@productLoop
                    }
                }
            }
            updatedCache[productId] = defaultProduct
            Logger.debug(
                logTag,
                "write cache for $productId: #${updatedCache.size}"
            )
        }
        productCache.putAll(updatedCache)
        Logger.debug(
            logTag,
            "productCache cache: #${productCache.size}"
        )
        return productNameToProductList
    }


    /**
     * An empty list fails with code 8. With several purchases only the first is handled, and the
     * rest are reported. PURCHASED goes to validatePurchase, PENDING drains events and returns
     * PENDING, and any other state fails with code 5.
     */
    @Throws(ErrorResultException::class)
    suspend fun handlePurchases(purchases: List<Purchase>, order: StoreOrder): Any? {
        if (purchases.isEmpty()) {
            reportEvent("purchase_error", "empty purchases")
            throw ErrorResultException(8, null)
        }

        if (purchases.size > 1) {
            reportEvent(
                "purchase_error",
                "multiple purchases: ${purchases.joinToString { p -> p.originalJson }}"
            )
        }

        val purchase = purchases.first()
        reportEvent("purchase_result", purchase.originalJson)
        val last = pendingPurchase
        // optString returns an empty string for a missing orderId, which takeIf turns into null,
        // so a missing orderId with no pending purchase counts as a match. A mismatch is only
        // reported and never stops processing.
        if (last?.orderId != JSONObject(purchase.originalJson).optString("orderId")
                .takeIf { !TextUtils.isEmpty(it) }
        ) reportEvent(
            "purchase_error",
            "unmatched orderId: ${last?.orderId} vs ${JSONObject(purchase.originalJson).optString("orderId")
                .takeIf { !TextUtils.isEmpty(it) }}"
        )
        when (purchase.purchaseState) {
            Purchase.PurchaseState.PURCHASED -> {
                val isSubs = order.productType == "subs"
                return validatePurchase(purchase, isSubs, order.orderId!!)
            }
            Purchase.PurchaseState.PENDING -> {
                drainEvents()
                return ResultWrapper(ResultCode.PENDING)
            }
            else -> {
                val message = "Unexpected purchaseState: ${purchase.purchaseState}"
                Logger.error(logTag, message)
                throw ErrorResultException(5, null)
            }
        }
    }


    /**
     * Gets the application Context from Koin and adds the lifecycle observer on every call. It
     * also turns on pending purchases for one-time products, which lets purchases arrive in the
     * PENDING state that handlePurchases handles.
     */
    fun initBillingClient() {
        val appContext: Context = KoinJavaComponent.get(Context::class.java)
        ProcessLifecycleOwner.get().lifecycle.addObserver(this)
        billingClient = BillingClientDelegate.newBuilder(appContext).setListener(eventQueue)
            .enablePendingPurchases(PendingPurchasesParams.newBuilder().enableOneTimeProducts().build())
            .build()
    }

    /**
     * A null type throws IllegalArgumentException rather than ErrorResultException, and a response
     * code other than 0 (OK) throws with that result. With no purchases, the subscription history
     * is queried only to be reported, and the call returns null. Each purchase with a product id
     * is either returned or makes restoreTransaction throw, so null here at the end means every
     * purchase lacked a product id.
     */
    @Throws(ErrorResultException::class)
    suspend fun queryPurchases(productType: String?): Purchase? {
        if (productType == null) throw IllegalArgumentException("Product type must be set")

        val query = QueryPurchasesParams.newBuilder().setProductType(productType).build()
        reportEvent("query_purchase", null)
        val purchasesResult = billingClient.queryPurchasesAsync(query)
        if (purchasesResult.billingResult.responseCode != 0) {
            throw ErrorResultException(purchasesResult.billingResult)
        }
        val purchases = purchasesResult.purchasesList
        if (purchases.isEmpty()) {
            // The history query always uses the subs type, whatever productType was passed in.
            val history = billingClient.queryPurchaseHistory(
                QueryPurchaseHistoryParams.newBuilder().setProductType("subs").build()
            )
            val records = history.purchaseHistoryRecordList
            if (records.isNullOrEmpty()) reportEvent("history_result", "empty")
            else reportEvent(
                "history_result",
                records.joinToString { record -> record.toString() }
            )
            return null
        }
        for (p in purchases) {
            val purchaseJson = p.toString()
            reportEvent("query_result", purchaseJson)

            val value = p.accountIdentifiers
            val orderId =
                value?.obfuscatedProfileId?.split(",")?.getOrNull(1) ?: ""
            val productId = p.products.firstOrNull()
            if (productId.isNullOrEmpty()) {
                reportEvent(
                    "invalid_purchase",
                    p.toString()
                )
                continue
            }
            // When both debug and the skip-validation setting are on, the first purchase with a
            // product id is returned without contacting the server.
            if (GlobalSettingsHelper.debugEnabled &&
                GlobalSettingsHelper.getValue(false, "com.rennovel.skip_validation") as Boolean
            ) {
                return p
            }
            val isSubscription = productType == "subs"
            val awaitPurchase1 = restoreTransaction(
                orderId,
                productId,
                p.purchaseToken,
                isSubscription
            )

            // restoreTransaction either returns true or throws, so this returns for the first
            // purchase that reaches it.
            if (awaitPurchase1) return p
        }
        return null
    }

    @Throws(ErrorResultException::class)
    suspend fun queryAllPurchases(): Purchase? {
        return queryPurchases("inapp") ?: queryPurchases("subs")
    }

    @Throws(ErrorResultException::class)
    suspend fun validatePurchase(purchase: Purchase, isSubscription: Boolean, orderId2: String): Any? {
        Logger.debug(logTag, "validatePurchase: $orderId2")
        if (JSONObject(purchase.originalJson).optBoolean(
                "acknowledged",
                true
            )
        ) {
            reportEvent("already_acknowledged", null)
        } else {
            val params = AcknowledgePurchaseParams.newBuilder().setPurchaseToken(purchase.purchaseToken).build()
            val ackResult = billingClient.acknowledgePurchase(params)
            if (ackResult.responseCode == 0) reportEvent("client_acknowledged", null) else reportEvent(
                "client_acknowledged_fail",
                ackResult.debugMessage
            )
        }
        val orderId = if (orderId2.isNotEmpty()) orderId2 else {
            purchase.accountIdentifiers?.obfuscatedAccountId ?: Constant.Key.IAP_PENDING_ORDER_ID.let {
                if (MMKV.defaultMMKV()
                        .containsKey(it.toString())
                ) MMKV.defaultMMKV()
                    .decodeString(it.toString()) else null
            } ?: "unknown"
        }
        val productId = purchase.products.first()
        val purchaseToken = purchase.purchaseToken
        val purchaseTime = purchase.purchaseTime
        val result = AiContentRepository().service.verifyTransaction(
            orderId,
            VerifyTransactionRequest(
                orderId,
                productId,
                purchaseToken,
                purchaseTime,
                isSubscription
            )
        ) as WebApiResult<*>
        if (result is WebApiSuccess) {
            Logger.info(
                logTag,
                "Verification status: ${(result.data as VerifyTransactionResponse).status}"
            )
            // Cleared before the status check, so the pending id is removed even when the status
            // is not finished.
            MmkvStorage.putStored(Constant.Key.IAP_PENDING_ORDER_ID, null)
            val response = result.data as VerifyTransactionResponse
            if (response.status != "finished") {
                reportEvent("server_acknowledged_fail", response.toString())
                throw ErrorResultException(8, null)
            }
            reportEvent("server_acknowledged", null)
            return ResultWrapper(ResultCode.VALIDATED)
        }
        // A server error does not throw, so the purchase flow still completes with SUCCESS while
        // the failure is reported.
        if (result is WebApiError) {
            reportEvent("server_acknowledged_fail", result.error.toString())
            Logger.warn(logTag, "Error acknowledge the transaction. ${result.error}")
            return ResultWrapper(ResultCode.SUCCESS)
        }
        reportEvent("server_acknowledged_fail", result.toString())
        Logger.error(logTag, "Unexpected response: $result")
        throw ErrorResultException(5, null)
    }

    /**
     * Returns true only when the server answers with status finished. Any other success status
     * throws code 8, a WebApiError throws with its own code and, for ServerError, the server
     * message, and any other result throws code 5, so it never returns false.
     */
    @Throws(ErrorResultException::class)
    suspend fun restoreTransaction(
        orderId: String,
        productId: String,
        purchaseToken: String,
        isSubscription: Boolean
    ): Boolean {
        // An empty order id or the literal "null" falls back to the product id, so orderId "" with
        // productId "p1" gives restoreKey "p1". The request itself still sends the original
        // orderId.
        restoreKey = if (orderId.isEmpty() || orderId == "null") productId else orderId
        val repository = AiContentRepository()
        val result = repository.service.restoreTransaction(
            RestoreTransactionRequest(
                orderId,
                productId,
                purchaseToken,
                isSubscription
            )
        ) as WebApiResult<*>

        if (result is WebApiSuccess) {
            if ((result.data as VerifyTransactionResponse).status != "finished") {
                reportEvent(
                    "server_acknowledged_fail",
                    result.data.toString()
                )
                throw ErrorResultException(8, null)
            }
            return true
        }
        if (result !is WebApiError) {
            throw ErrorResultException(5, null)
        }
        val error = result.error
        val message = if (error is ServerError) error.serverMessage else null
        Logger.error(
            logTag,
            "Error restore the transaction. $error"
        )
        throw ErrorResultException(error.code(), message)
    }
}
