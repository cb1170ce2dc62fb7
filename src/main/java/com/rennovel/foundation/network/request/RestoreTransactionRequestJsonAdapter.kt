package com.rennovel.foundation.network.request

import unnamed.cr5
import unnamed.fq5
import unnamed.Helpers
import unnamed.jld
import unnamed.wr5
import unnamed.z47
import unnamed.zeb

/**
 * Every field is required and non-null with no default, so a missing or null value always ends in
 * an exception instead of a partial object.
 */
class RestoreTransactionRequestJsonAdapter(moshi: z47) : fq5<RestoreTransactionRequest>() {

    val options: jld = jld.j("plan_id", "product_id", "purchase_token", "subscribed")
    val stringAdapter: fq5<String> = Helpers.requireAdapter(moshi, String::class.java, "planId", "adapter(...)")
    val booleanAdapter: fq5<Boolean> = Helpers.requireAdapter(moshi, Boolean::class.javaPrimitiveType!!, "subscribed", "adapter(...)")

    override fun a(reader: cr5): RestoreTransactionRequest? {
        reader.b()
        var planId: String? = null
        var productId: String? = null
        var purchaseToken: String? = null
        var subscribed: Boolean? = null
        while (reader.f()) {
            // Branch indices follow the order of names in options, 0 for plan_id up to 3 for
            // subscribed, so the two must be reordered together. A repeated name overwrites the
            // earlier value.
            when (reader.s(this.options)) {
                -1 -> {
                    reader.v()
                    reader.w()
                }
                0 -> planId = this.stringAdapter.a(reader) ?: throw zeb.l("planId", "plan_id", reader)
                1 -> productId = this.stringAdapter.a(reader) ?: throw zeb.l("productId", "product_id", reader)
                2 -> purchaseToken = this.stringAdapter.a(reader) ?: throw zeb.l("purchaseToken", "purchase_token", reader)
                3 -> subscribed = this.booleanAdapter.a(reader) ?: throw zeb.l("subscribed", "subscribed", reader)
            }
        }
        reader.d()
        // A name never seen in the loop fails here with zeb.f. A value that is present but comes
        // back null has already failed with zeb.l.
        if (planId == null) {
            throw zeb.f("planId", "plan_id", reader)
        }
        if (productId == null) {
            throw zeb.f("productId", "product_id", reader)
        }
        if (purchaseToken == null) {
            throw zeb.f("purchaseToken", "purchase_token", reader)
        }
        if (subscribed == null) {
            throw zeb.f("subscribed", "subscribed", reader)
        }
        return RestoreTransactionRequest(planId, productId, purchaseToken, subscribed)
    }

    override fun g(writer: wr5, value: RestoreTransactionRequest?) {
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.b()
        writer.e("plan_id")
        this.stringAdapter.g(writer, value.planId)
        writer.e("product_id")
        this.stringAdapter.g(writer, value.productId)
        writer.e("purchase_token")
        this.stringAdapter.g(writer, value.purchaseToken)
        writer.e("subscribed")
        this.booleanAdapter.g(writer, value.subscribed)
        writer.c()
    }

    override fun toString(): String {
        // 47 is the length of the literal: 22 for the wrapper text plus 25 for the class name.
        return Helpers.newStringFromCapacity(47, "GeneratedJsonAdapter(RestoreTransactionRequest)", "toString(...)")
    }
}
