/*
 * A value type pairing a nullable product id with a nullable product type. Two queries are equal
 * when both fields are equal, and null matches null.
 */
package unnamed

class ProductQuery(
    val productId: String?,
    val productType: String?,

) {
    companion object {
        const val DEFAULT_VALUE = 0
        // default value is 0
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is ProductQuery) return false
        if (productId != other.productId) return false
        return productType == other.productType
    }

    override fun hashCode(): Int {
        // A null field contributes 0, so (null, null) hashes to 0.
        return (productId?.hashCode() ?: 0) * 31 + (productType?.hashCode() ?: 0)
    }

    override fun toString(): String {
        return "ProductQuery(productId=$productId, productType=$productType)"
    }
}
