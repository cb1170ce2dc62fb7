/*
 * Extends Flutter's standard message codec with five custom types. Each one is written as a marker
 * byte from 128 to 132, followed by a list of its fields. On read, the same marker arrives as a
 * signed byte from -128 to -124 and selects the branch that casts the list entries by position.
 * Field order in writeValue and in readValueOfType must therefore match exactly. Any other value
 * or marker falls through to the standard codec.
 */
package unnamed

import io.flutter.plugin.common.StandardMessageCodec
import java.io.ByteArrayOutputStream
import java.nio.ByteBuffer

@Suppress("UNCHECKED_CAST")
class PigeonMessageCodec : StandardMessageCodec() {
    public companion object {
        /**
         * One shared instance, because the codec holds no state.
         */
        public val instance: PigeonMessageCodec = PigeonMessageCodec()
    }

    override fun readValueOfType(type: Byte, buffer: ByteBuffer): Any? {
        return when (type) {
            (-128).toByte() -> {
                // The raw code is matched against the ResultCode entries, and a number with no
                // matching entry gives a null code.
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
                    StoreOrder(
                        it[0] as String?,
                        it[1] as String?,
                        it[2] as String?,
                        it[3] as String?,
                        it[4] as String?,
                        it[5] as String?,
                        it[6] as Boolean?,
                        it[7] as Boolean?,
                        it[8] as Boolean?
                    )
                }
            }

            (-125).toByte() -> {
                return (readValue(buffer) as? List<Any?>)?.let {
                    ProductVariant(
                        it[0] as String?,
                        it[1] as String?,
                        it[2] as String?,
                        it[3].let { num -> if (num is Int) num.toLong() else num as Long? },
                        it[4] as String?,
                        it[5] as String?,
                        it[6].let { num -> if (num is Int) num.toLong() else num as Long? },
                        it[7] as String?,
                        it[8].let { num -> if (num is Int) num.toLong() else num as Long? },
                        it[9] as String?,
                        it[10] as String?,
                        it[11] as Boolean?
                    )
                }
            }

            (-124).toByte() -> {
                return (readValue(buffer) as? List<Any?>)?.let {
                    // Index 2 is passed before index 1 because writeValue sends currency,
                    // variants, locale in that order.
                    ProductInfo(
                        it[0] as String,
                        it[2] as String?,
                        it[1] as List<ProductVariant>
                    )
                }
            }

            else -> super.readValueOfType(type, buffer)
        }
    }

    override fun writeValue(stream: ByteArrayOutputStream, value: Any?)  {
        when (value) {
            is ResultWrapper -> {
                // stream.write keeps only the low byte of the int, so 128 is read back as
                // (-128).toByte(); the same holds for 129 to 132.
                stream.write(128)
                // The nullable raw code is wrapped in a one-element list, which matches the it[0]
                // read.
                writeValue(stream, listOf(value.code?.raw))
            }

            is ProductQuery -> {
                stream.write(129)
                writeValue(stream, listOf(value.productId, value.productType))
            }

            is StoreOrder -> {
                stream.write(130)
                writeValue(stream, listOf(value.id, value.orderId, value.productId, value.productType, value.planId, value.offerId, value.preferTrial, value.enableTrial, value.isUpgrade))
            }

            is ProductVariant -> {
                stream.write(131)
                writeValue(stream, listOf(value.productId, value.basePlanId, value.offerId, value.priceMicros, value.formattedPrice, value.billingPeriod, value.previousMicros, value.previousPrice, value.previousPriceMicros, value.previousFormattedPrice, value.previousBillingPeriod, value.hasFreePhase))
            }

            is ProductInfo -> {
                stream.write(132)
                // The variants list goes back through writeValue, so each ProductVariant in it
                // gets marker 131 and is rebuilt by the -125 branch on read.
                writeValue(stream, listOf(value.currencyCode, value.variants, value.locale))
            }

            else -> super.writeValue(stream, value)
        }
    }
}
