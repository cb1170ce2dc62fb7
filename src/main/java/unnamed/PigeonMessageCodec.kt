package unnamed

import io.flutter.plugin.common.StandardMessageCodec
import java.io.ByteArrayOutputStream
import java.nio.ByteBuffer

@Suppress("UNCHECKED_CAST")
class PigeonMessageCodec : StandardMessageCodec() {
    public companion object {
        public val instance: PigeonMessageCodec = PigeonMessageCodec()
    }

    /**
     * Tags -128..-124 are the signed view of the bytes 128..132 that writeValue emits. Any other
     * tag falls through to the standard codec.
     */
    override fun readValueOfType(type: Byte, buffer: ByteBuffer): Any? {
        return when (type) {
            (-128).toByte() -> {
                // Each custom value arrives as a positional list, so indices must match the field
                // order in writeValue. A raw code with no matching ResultCode gives a null code,
                // not an exception.
                return (readValue(buffer) as? List<Any?>)?.let {
                    ResultWrapper(
                        (it[0] as Int?)?.let { num ->
                            ResultCode.values().firstOrNull { it.raw == num }
                        }
                    )
                }
            }

            (-127).toByte() -> {
                return (readValue(buffer) as? List<Any?>)?.let {
                    ProductQuery(
                        it[0] as String?,
                        it[1] as String?
                    )
                }
            }

            (-126).toByte() -> {
                return (readValue(buffer) as? List<Any?>)?.let {
                    // The standard codec returns small integers as Int, so the Long fields widen
                    // Int and cast anything else to Long?.
                    PurchaseRequest(
                        it[0] as String?,
                        it[1] as String?,
                        it[2] as String?,
                        it[3] as String?,
                        it[4] as String?,
                        it[5] as Boolean?,
                        it[6] as Boolean?,
                        it[7] as String?,
                        it[8] as String?,
                        it[9] as String?,
                        it[10].let { num -> if (num is Int) num.toLong() else num as Long? },
                        it[11].let { num -> if (num is Int) num.toLong() else num as Long? }
                    )
                }
            }

            (-125).toByte() -> {
                return (readValue(buffer) as? List<Any?>)?.let {
                    // Eighteen positional fields. A status raw value with no matching OrderStatus
                    // becomes null.
                    OrderDetails(
                        it[0] as String?,
                        it[1] as String?,
                        it[2] as String?,
                        it[3] as String?,
                        it[4].let { num -> if (num is Int) num.toLong() else num as Long? },
                        it[5] as String?,
                        it[6] as String?,
                        it[7].let { num -> if (num is Int) num.toLong() else num as Long? },
                        it[8] as String?,
                        it[9].let { num -> if (num is Int) num.toLong() else num as Long? },
                        it[10] as String?,
                        it[11] as String?,
                        it[12] as String?,
                        it[13].let { num -> if (num is Int) num.toLong() else num as Long? },
                        it[14].let { num -> if (num is Int) num.toLong() else num as Long? },
                        it[15] as String?,
                        (it[16] as Int?)?.let { num ->
                            OrderStatus.values().firstOrNull { it.raw == num }
                        },
                        it[17] as Boolean?
                    )
                }
            }

            (-124).toByte() -> {
                return (readValue(buffer) as? List<Any?>)?.let {
                    // Index 2 is passed before index 1 because writeValue sends id, items, label
                    // in that order.
                    OrderSummary(
                        it[0] as String?,
                        it[2] as String?,
                        it[1] as List<Any?>?
                    )
                }
            }

            else -> super.readValueOfType(type, buffer)
        }
    }

    /**
     * Writing the int 128 puts the byte 0x80 on the stream, which reads back as -128. The fields
     * follow as one list.
     */
    override fun writeValue(stream: ByteArrayOutputStream, value: Any?)  {
        when (value) {
            is ResultWrapper -> {
                stream.write(128)
                writeValue(stream, listOf(value.code?.raw))
            }

            is ProductQuery -> {
                stream.write(129)
                writeValue(stream, listOf(value.productId, value.productType))
            }

            is PurchaseRequest -> {
                stream.write(130)
                writeValue(stream, listOf(value.requestId, value.productId, value.sku, value.title, value.description, value.isSubscription, value.isTrial, value.price, value.currency, value.locale, value.priceMicros, value.timestamp))
            }

            is OrderDetails -> {
                stream.write(131)
                writeValue(stream, listOf(value.orderId, value.productId, value.transactionId, value.purchaseToken, value.purchaseTime, value.currency, value.priceText, value.priceMicros, value.title, value.expiryTime, value.region, value.merchant, value.packageName, value.createdAt, value.updatedAt, value.note, value.status?.raw, value.acknowledged))
            }

            is OrderSummary -> {
                stream.write(132)
                writeValue(stream, listOf(value.id, value.items, value.label))
            }

            else -> super.writeValue(stream, value)
        }
    }
}
