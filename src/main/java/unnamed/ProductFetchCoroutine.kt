/*
 * Queries products and fails with ErrorResultException(12, null) after reporting "query_fail" when
 * the query comes back empty.
 */
package unnamed

class ProductFetchCoroutine(
    val productIds: List<String>
) {
    suspend fun run(): Map<String, Any?> {
        val products = PaymentManager.queryProducts(productIds)
        if (products.isEmpty()) {
            PaymentManager.reportEvent("query_fail", "Empty products")
            throw ErrorResultException(12, null)
        }
        val map = PaymentManager.productCache
        val result = mutableMapOf<String, Any?>()
        // The loop goes over the whole productCache, so the map can hold entries besides the
        // requested ids.
        for ((key, value) in map) {
            result[key] = StoreProductMapper.toProductDetails(value)
        }
        return result
    }
}
