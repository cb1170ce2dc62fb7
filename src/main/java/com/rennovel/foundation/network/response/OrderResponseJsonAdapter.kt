package com.rennovel.foundation.network.response

import java.lang.reflect.Constructor
import unnamed.AdapterSupport
import unnamed.ds4
import unnamed.mv
import unnamed.mx5
import unnamed.qt4
import unnamed.ym9
import unnamed.zs4

class OrderResponseJsonAdapter(
    moshi: mx5,
) : ds4<OrderResponse>() {
    /**
     * The position in this list is the branch number in a(). g() writes the same spellings,
     * including discount_amount for discount and the camelCase key.
     */
    private val options: mv = mv.d("discount_amount", "is_renew", "order_id", "payment_amount", "original_amount", "voucher_amount", "payment_type", "product_type", "payment_method", "isPaymentSuccessPromptEnabled", "iap_product_id", "base_plan_id")

    private val integerAdapter: ds4<Int?> = AdapterSupport.adapter(moshi, Int::class.javaObjectType, "discount", "adapter(...)")

    private val nullableBooleanAdapter: ds4<Boolean?> = AdapterSupport.adapter(moshi, Boolean::class.javaObjectType, "isRenew", "adapter(...)")

    /**
     * Only the required orderId and paymentMethod use this adapter, so a null from it is an error.
     */
    private val stringAdapter: ds4<String> = AdapterSupport.adapter(moshi, String::class.java, "orderId", "adapter(...)")

    private val nullableStringAdapter: ds4<String?> = AdapterSupport.adapter(moshi, String::class.java, "paymentType", "adapter(...)")

    /**
     * Filled on the first decode that lacks an optional key. Two concurrent first decodes may each
     * look it up, and either write stores the same constructor.
     */
    @Volatile
    private var constructorRef: Constructor<OrderResponse>? = null

    /**
     * Unknown keys are skipped. order_id or payment_method being absent or null fails the decode.
     */
    override fun a(reader: zs4): OrderResponse {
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
        // Bit n stands for constructor parameter n. orderId (2) and paymentMethod (8) never clear
        // their bits, and bits 12–14 stay set so the last three properties keep their defaults.
        reader.b()
        while (reader.h()) {
            // The branch numbers must follow the order of options. Reordering either side alone
            // sends values to the wrong fields.
            when (reader.C(options)) {
                -1 -> {
                    // Both the name and its value must be skipped so the next h() starts at the
                    // following key.
                    reader.I()
                    reader.L()
                }
                0 -> {
                    discount = integerAdapter.a(reader)
                    // The bit clears even when the value decodes to null, so a present null
                    // replaces the default 0.
                    mask0 = mask0 and 0xfffffffe.toInt()
                }
                1 -> {
                    isRenew = nullableBooleanAdapter.a(reader)
                    mask0 = mask0 and 0xfffffffd.toInt()
                }
                2 -> {
                    // A null value throws here. A missing order_id is reported after the object
                    // ends, through ym9.f instead.
                    orderId = stringAdapter.a(reader)
                        ?: throw ym9.l("orderId", "order_id", reader)
                }
                3 -> {
                    paymentAmount = integerAdapter.a(reader)
                    mask0 = mask0 and 0xfffffff7.toInt()
                }
                4 -> {
                    originalAmount = integerAdapter.a(reader)
                    mask0 = mask0 and 0xffffffef.toInt()
                }
                5 -> {
                    voucherAmount = integerAdapter.a(reader)
                    mask0 = mask0 and 0xffffffdf.toInt()
                }
                6 -> {
                    paymentType = nullableStringAdapter.a(reader)
                    mask0 = mask0 and 0xffffffbf.toInt()
                }
                7 -> {
                    productType = nullableStringAdapter.a(reader)
                    mask0 = mask0 and 0xffffff7f.toInt()
                }
                8 -> {
                    paymentMethod = stringAdapter.a(reader)
                        ?: throw ym9.l("paymentMethod", "payment_method", reader)
                }
                9 -> {
                    isPaymentSuccessPromptEnabled = nullableBooleanAdapter.a(reader)
                    mask0 = mask0 and 0xfffffdff.toInt()
                }
                10 -> {
                    iapProductId = nullableStringAdapter.a(reader)
                    mask0 = mask0 and 0xfffffbff.toInt()
                }
                11 -> {
                    basePlanId = nullableStringAdapter.a(reader)
                    mask0 = mask0 and 0xfffff7ff.toInt()
                }
            }
        }
        reader.d()
        // -3836 is -1 with bits 0, 1, 3–7 and 9–11 cleared, and those bits sum to 3835. Bits 2 and
        // 8 are always still set, so they cannot disturb this test.
        if (mask0 == -3836) {
            // Every optional JSON property was present
            return OrderResponse(
                discount = discount,
                isRenew = isRenew,
                orderId = orderId
                    ?: throw ym9.f("orderId", "order_id", reader),
                paymentAmount = paymentAmount,
                originalAmount = originalAmount,
                voucherAmount = voucherAmount,
                paymentType = paymentType,
                productType = productType,
                paymentMethod = paymentMethod
                    ?: throw ym9.f("paymentMethod", "payment_method", reader),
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
                    ym9.c
                ).also { this.constructorRef = it }
            // The arguments false, null and null fill enableTrial, storeOrderId and
            // purchaseFailureCount. Their bits 12–14 are still set, so the constructor replaces
            // them with defaults.
            return localConstructor.newInstance(
                discount,
                isRenew,
                orderId ?: throw ym9.f("orderId", "order_id", reader),
                paymentAmount,
                originalAmount,
                voucherAmount,
                paymentType,
                productType,
                paymentMethod ?: throw ym9.f("paymentMethod", "payment_method", reader),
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
     * Only the twelve JSON keys are written, so the three JSON-less properties are lost on a write
     * followed by a read.
     */
    override fun g(writer: qt4, value_: OrderResponse?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.b()
        writer.g("discount_amount")
        integerAdapter.g(writer, value_.discount)
        writer.g("is_renew")
        nullableBooleanAdapter.g(writer, value_.isRenew)
        writer.g("order_id")
        stringAdapter.g(writer, value_.orderId)
        writer.g("payment_amount")
        integerAdapter.g(writer, value_.paymentAmount)
        writer.g("original_amount")
        integerAdapter.g(writer, value_.originalAmount)
        writer.g("voucher_amount")
        integerAdapter.g(writer, value_.voucherAmount)
        writer.g("payment_type")
        nullableStringAdapter.g(writer, value_.paymentType)
        writer.g("product_type")
        nullableStringAdapter.g(writer, value_.productType)
        writer.g("payment_method")
        stringAdapter.g(writer, value_.paymentMethod)
        writer.g("isPaymentSuccessPromptEnabled")
        nullableBooleanAdapter.g(writer, value_.isPaymentSuccessPromptEnabled)
        writer.g("iap_product_id")
        nullableStringAdapter.g(writer, value_.iapProductId)
        writer.g("base_plan_id")
        nullableStringAdapter.g(writer, value_.basePlanId)
        writer.c()
    }

    override fun toString(): String = AdapterSupport.buildChecked(35, "GeneratedJsonAdapter(OrderResponse)", "toString(...)")
}
