/*
 * Converts between JSON and OrderResponse with Moshi, mapping snake_case keys to the Kotlin
 * properties. fromJson reads each known key into a local and clears that property's bit in a mask.
 * It then builds the object with the plain constructor, or, when some defaulted properties were
 * absent, with the reflected defaults constructor cached in constructorRef. toJson writes the same
 * twelve keys back. enableTrial, storeOrderId and purchaseFailureCount are never read or written
 * here, so parsing always gives them their constructor defaults.
 */
package com.rennovel.foundation.network.response

import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.Moshi
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.JsonReader

class OrderResponseJsonAdapter(
    moshi: Moshi,
) : JsonAdapter<OrderResponse>() {
    /**
     * The position of each key is the index that selectName returns, so this order must match the
     * when branches 0 to 11 in fromJson.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("discount_amount", "is_renew", "order_id", "payment_amount", "original_amount", "voucher_amount", "payment_type", "product_type", "payment_method", "isPaymentSuccessPromptEnabled", "iap_product_id", "base_plan_id")

    /**
     * Nullable Int adapter shared by discount and the three amount fields, so a JSON null yields
     * null rather than failing.
     */
    private val integerAdapter: JsonAdapter<Int?> = moshi.adapter(Int::class.javaObjectType, emptySet(), "discount")

    private val nullableBooleanAdapter: JsonAdapter<Boolean?> = moshi.adapter(Boolean::class.javaObjectType, emptySet(), "isRenew")

    /**
     * Used for the two required strings; it can still return null on a JSON null, which fromJson
     * turns into an exception.
     */
    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(), "orderId")

    private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java, emptySet(), "paymentType")

    /**
     * Filled lazily the first time a partial object is parsed, then reused so the reflective
     * lookup is not repeated.
     */
    @Volatile
    private var constructorRef: Constructor<OrderResponse>? = null

    override fun fromJson(reader: JsonReader): OrderResponse {
        var discount: Int? = null
        var isRenew: Boolean? = null
        var orderId: String? = null
        var paymentAmount: Int? = null
        var originalAmount: Int? = null
        var voucherAmount: Int? = null
        var paymentType: String? = null
        var productType: String? = null
        var paymentMethod: String? = null
        var isPaymentSuccessPromptEnabled: Boolean? = null
        var iapProductId: String? = null
        var basePlanId: String? = null

        // A set bit marks a property missing from the JSON, so the constructor default applies
        var mask0 = -1
        reader.beginObject()
        // If a key repeats, the later value overwrites the earlier one; its mask bit is already
        // cleared, so the result is the same.
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
                    // Unknown keys are skipped along with their values, so extra server fields do
                    // not break parsing.
                    reader.skipName()
                    reader.skipValue()
                }
                0 -> {
                    discount = integerAdapter.fromJson(reader)
                    // A present key clears its bit even when the value is null. For example,
                    // "discount_amount": null passes null to the constructor instead of the
                    // default 0.
                    mask0 = mask0 and 0xfffffffe.toInt()
                }
                1 -> {
                    isRenew = nullableBooleanAdapter.fromJson(reader)
                    mask0 = mask0 and 0xfffffffd.toInt()
                }
                2 -> {
                    // A null value throws here. A missing order_id is reported after the object
                    // ends, through Util.missingProperty instead.
                    orderId = stringAdapter.fromJson(reader)
                        ?: throw Util.unexpectedNull("orderId", "order_id", reader)
                }
                3 -> {
                    paymentAmount = integerAdapter.fromJson(reader)
                    // Bit 2 is never cleared because it belongs to orderId, which has no default
                    // and is checked separately.
                    mask0 = mask0 and 0xfffffff7.toInt()
                }
                4 -> {
                    originalAmount = integerAdapter.fromJson(reader)
                    mask0 = mask0 and 0xffffffef.toInt()
                }
                5 -> {
                    voucherAmount = integerAdapter.fromJson(reader)
                    mask0 = mask0 and 0xffffffdf.toInt()
                }
                6 -> {
                    paymentType = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and 0xffffffbf.toInt()
                }
                7 -> {
                    productType = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and 0xffffff7f.toInt()
                }
                8 -> {
                    paymentMethod = stringAdapter.fromJson(reader)
                        ?: throw Util.unexpectedNull("paymentMethod", "payment_method", reader)
                }
                9 -> {
                    isPaymentSuccessPromptEnabled = nullableBooleanAdapter.fromJson(reader)
                    // Bit 8 is skipped the same way, for the required paymentMethod.
                    mask0 = mask0 and 0xfffffdff.toInt()
                }
                10 -> {
                    iapProductId = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and 0xfffffbff.toInt()
                }
                11 -> {
                    basePlanId = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and 0xfffff7ff.toInt()
                }
            }
        }
        reader.endObject()
        // Clearing bits 0, 1, 3 to 7 and 9 to 11 of -1 leaves bits 2, 8 and 12 upward set: -4096 +
        // 4 + 256 = -3836. Any absent optional key leaves an extra bit set, so the value differs
        // and the else branch runs.
        if (mask0 == -3836) {
            // Every optional JSON property was present
            return OrderResponse(
                discount = discount,
                isRenew = isRenew,
                orderId = orderId
                    ?: throw Util.missingProperty("orderId", "order_id", reader),
                paymentAmount = paymentAmount,
                originalAmount = originalAmount,
                voucherAmount = voucherAmount,
                paymentType = paymentType,
                productType = productType,
                paymentMethod = paymentMethod
                    ?: throw Util.missingProperty("paymentMethod", "payment_method", reader),
                isPaymentSuccessPromptEnabled = isPaymentSuccessPromptEnabled,
                iapProductId = iapProductId,
                basePlanId = basePlanId
            )
        } else {
            // Some properties were missing, so call the defaults constructor with the mask
            val localConstructor: Constructor<OrderResponse> = this.constructorRef
                ?: OrderResponse::class.java.getDeclaredConstructor(
                    Int::class.javaObjectType,
                    Boolean::class.javaObjectType,
                    String::class.java,
                    Int::class.javaObjectType,
                    Int::class.javaObjectType,
                    Int::class.javaObjectType,
                    String::class.java,
                    String::class.java,
                    String::class.java,
                    Boolean::class.javaObjectType,
                    String::class.java,
                    String::class.java,
                    Boolean::class.javaPrimitiveType,
                    String::class.java,
                    Int::class.javaObjectType,
                    Int::class.javaPrimitiveType,
                    Util.DEFAULT_CONSTRUCTOR_MARKER
                ).also { this.constructorRef = it }
            // The three literals false, null, null fill enableTrial, storeOrderId and
            // purchaseFailureCount. Their mask bits 12 to 14 remain set, so the constructor
            // replaces them with their defaults. The trailing null fills the marker parameter.
            // Required fields are still checked here and throw a missing-property error when
            // absent.
            return localConstructor.newInstance(
                discount,
                isRenew,
                orderId ?: throw Util.missingProperty("orderId", "order_id", reader),
                paymentAmount,
                originalAmount,
                voucherAmount,
                paymentType,
                productType,
                paymentMethod ?: throw Util.missingProperty("paymentMethod", "payment_method", reader),
                isPaymentSuccessPromptEnabled,
                iapProductId,
                basePlanId,
                false,
                null,
                null,
                mask0,
                null
            )
        }
    }

    /**
     * Always writes all twelve keys in a fixed order, including null values as the adapters emit
     * them. The three non-JSON properties are dropped, so a value does not survive a round trip
     * with those fields intact.
     */
    override fun toJson(writer: JsonWriter, value_: OrderResponse?) {
        if (value_ == null) {
            // Only a top-level null is rejected. Callers that need null support wrap the adapter
            // as the message says.
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("discount_amount")
        integerAdapter.toJson(writer, value_.discount)
        writer.name("is_renew")
        nullableBooleanAdapter.toJson(writer, value_.isRenew)
        writer.name("order_id")
        stringAdapter.toJson(writer, value_.orderId)
        writer.name("payment_amount")
        integerAdapter.toJson(writer, value_.paymentAmount)
        writer.name("original_amount")
        integerAdapter.toJson(writer, value_.originalAmount)
        writer.name("voucher_amount")
        integerAdapter.toJson(writer, value_.voucherAmount)
        writer.name("payment_type")
        nullableStringAdapter.toJson(writer, value_.paymentType)
        writer.name("product_type")
        nullableStringAdapter.toJson(writer, value_.productType)
        writer.name("payment_method")
        stringAdapter.toJson(writer, value_.paymentMethod)
        writer.name("isPaymentSuccessPromptEnabled")
        nullableBooleanAdapter.toJson(writer, value_.isPaymentSuccessPromptEnabled)
        writer.name("iap_product_id")
        nullableStringAdapter.toJson(writer, value_.iapProductId)
        writer.name("base_plan_id")
        nullableStringAdapter.toJson(writer, value_.basePlanId)
        writer.endObject()
    }

    /**
     * The capacity 35 equals the length of the appended text, so the builder never grows.
     */
    override fun toString(): String = StringBuilder(35).append("GeneratedJsonAdapter(OrderResponse)").toString()
}
