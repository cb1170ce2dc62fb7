/*
 * Serves as a reflection proxy handler for billing listener callbacks and turns their result lists
 * into JSON entries keyed by productId. With kind 0 it reacts only to onPurchaseHistoryResponse
 * and fills the owner's history set plus the shared purchase details map; with any other kind it
 * reacts only to onSkuDetailsResponse and fills the static SKU details map. Each element's
 * original JSON is read reflectively through class and method handles held by the owner. Every
 * stage first checks CrashGuard and hands throwables to it, while per-record exceptions are
 * swallowed so one bad record does not stop the rest.
 */
package unnamed

import org.json.JSONObject
import java.lang.reflect.InvocationHandler
import java.lang.reflect.Method

/**
 * kind picks the callback this handler reacts to: 0 for purchase history, any other value for SKU
 * details.
 */
class BillingProxyHandler(
    val owner: BillingClientHolder,
    val completionRunnable: Runnable,
    val kind: Int
) : InvocationHandler {
    override fun invoke(proxy: Any, method: Method, args: Array<out Any?>?): Any? {
        when (kind) {
            0 -> {
                if (!CrashGuard.isDisabled(this)) {
                    try {
                        if (method.name == "onPurchaseHistoryResponse") {
                            // Only the second argument is read as the result list; the first
                            // argument is ignored.
                            val purchases: Any? = if (args == null) null else args[1]
                            if (purchases != null && purchases is List<*>) {
                                processPurchaseHistory(purchases)
                            }
                        }
                    } catch (th: Throwable) {
                        CrashGuard.handle(this, th)
                    }
                }
                // Null is returned whatever method was called.
                return null
            }
            else -> {
                if (!CrashGuard.isDisabled(this)) {
                    try {
                        if (method.name == "onSkuDetailsResponse") {
                            val skuDetails: Any? = if (args == null) null else args[1]
                            if (skuDetails != null && skuDetails is List<*>) {
                                processSkuDetails(skuDetails)
                            }
                        }
                    } catch (th: Throwable) {
                        CrashGuard.handle(this, th)
                    }
                }
                return null
            }
        }
    }

    fun processPurchaseHistory(purchases: List<*>) {
        if (CrashGuard.isDisabled(this)) return
        try {
            // Each record is handled on its own; an exception inside it skips only that record.
            for (purchaseRecord in purchases) {
                try {
                    // Holder members read as null while the holder is crash-guarded
                    val recordClass = if (CrashGuard.isDisabled(BillingClientHolder::class.java)) null
                    else owner.purchaseHistoryRecordClass
                    val jsonMethod = if (CrashGuard.isDisabled(BillingClientHolder::class.java)) null
                    else owner.purchaseHistoryRecordOriginalJsonMethod
                    // A null or non-String result from the reflective call skips the record
                    // through continue.
                    val originalJson = ReflectionUtils.invokeMethod(
                        recordClass,
                        purchaseRecord,
                        jsonMethod
                    ) as? String ?: continue
                    val json = JSONObject(originalJson)
                    val context = if (CrashGuard.isDisabled(BillingClientHolder::class.java)) null
                    else owner.context
                    // packageName is added before the productId check, so a null context throws
                    // here and only this record is dropped.
                    json.put("packageName", context!!.packageName)
                    if (!json.has("productId")) continue
                    val productId = json.getString("productId")
                    val historySet = if (CrashGuard.isDisabled(BillingClientHolder::class.java)) null
                    else owner.historyPurchaseSet
                    // A repeated productId stays once in the set, and its later JSON replaces the
                    // earlier one in the map.
                    historySet!!.add(productId)
                    BillingClientHolderCompanion.purchaseDetailsMap().put(productId, json)
                } catch (ignored: Exception) {
                }
            }
            // Runs after the loop even when the list was empty or every record was skipped.
            completionRunnable.run()
        } catch (th: Throwable) {
            CrashGuard.handle(this, th)
        }
    }

    fun processSkuDetails(skuDetailsObjectList: List<*>) {
        if (CrashGuard.isDisabled(this)) return
        try {
            for (detail in skuDetailsObjectList) {
                try {
                    val skuClass = if (CrashGuard.isDisabled(BillingClientHolder::class.java)) null
                    else owner.skuDetailsClass
                    val jsonMethod = if (CrashGuard.isDisabled(BillingClientHolder::class.java)) null
                    else owner.skuDetailsOriginalJsonMethod
                    val originalJson = ReflectionUtils.invokeMethod(
                        skuClass,
                        detail,
                        jsonMethod
                    ) as? String ?: continue
                    val json = JSONObject(originalJson)
                    if (!json.has("productId")) continue
                    val productId = json.getString("productId")
                    val skuMap = if (CrashGuard.isDisabled(BillingClientHolder::class.java)) null
                    else BillingClientHolder.skuDetailsMap
                    // This map is reached statically on BillingClientHolder, not through the owner
                    // instance like the history set.
                    skuMap!!.put(productId, json)
                } catch (ignored: Exception) {
                }
            }
            // As with purchase history, completion runs once per list, whether or not any entry
            // was stored.
            completionRunnable.run()
        } catch (th: Throwable) {
            CrashGuard.handle(this, th)
        }
    }
}
