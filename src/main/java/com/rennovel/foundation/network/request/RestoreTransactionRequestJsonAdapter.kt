/*
 * Converts RestoreTransactionRequest to and from a JSON object with the snake_case keys plan_id,
 * product_id, purchase_token and subscribed. fromJson matches each key against options, collects
 * the values in nullable locals, then requires all four before it builds the object. toJson writes
 * the same four keys in a fixed order. Both child adapters come from the Moshi instance passed in
 * and are shared by every call.
 */
package com.rennovel.foundation.network.request

import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class RestoreTransactionRequestJsonAdapter(moshi: Moshi) : JsonAdapter<RestoreTransactionRequest>() {

    /**
     * selectName returns a position in this list, so the order here must match the indices 0 to 3
     * in fromJson's when.
     */
    val options: JsonReader.Options = JsonReader.Options.of("plan_id", "product_id", "purchase_token", "subscribed")
    /**
     * One String adapter serves plan_id, product_id and purchase_token alike.
     */
    val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(), "planId")
    val booleanAdapter: JsonAdapter<Boolean> = moshi.adapter(Boolean::class.javaPrimitiveType!!, emptySet(), "subscribed")

    override fun fromJson(reader: JsonReader): RestoreTransactionRequest? {
        reader.beginObject()
        var planId: String? = null
        var productId: String? = null
        var purchaseToken: String? = null
        var subscribed: Boolean? = null
        while (reader.hasNext()) {
            when (reader.selectName(this.options)) {
                -1 -> {
                    // Unknown keys give -1 and are skipped together with their values, so extra
                    // fields in the input do not fail the parse.
                    reader.skipName()
                    reader.skipValue()
                }
                // If a key appears twice, the later value overwrites the earlier one, and a null
                // result fails at once through unexpectedNull.
                0 -> planId = this.stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("planId", "plan_id", reader)
                1 -> productId = this.stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("productId", "product_id", reader)
                2 -> purchaseToken = this.stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("purchaseToken", "purchase_token", reader)
                3 -> subscribed = this.booleanAdapter.fromJson(reader) ?: throw Util.unexpectedNull("subscribed", "subscribed", reader)
            }
        }
        reader.endObject()
        // A name never seen in the loop fails here with Util.missingProperty. A value that is present but comes
        // back null has already failed with Util.unexpectedNull.
        if (planId == null) {
            throw Util.missingProperty("planId", "plan_id", reader)
        }
        if (productId == null) {
            throw Util.missingProperty("productId", "product_id", reader)
        }
        if (purchaseToken == null) {
            throw Util.missingProperty("purchaseToken", "purchase_token", reader)
        }
        if (subscribed == null) {
            throw Util.missingProperty("subscribed", "subscribed", reader)
        }
        // Past the checks above, all four locals are non-null, so smart casts pass them straight
        // to the constructor.
        return RestoreTransactionRequest(planId, productId, purchaseToken, subscribed)
    }

    override fun toJson(writer: JsonWriter, value: RestoreTransactionRequest?) {
        // A null value fails at once, and callers that must write null need the nullSafe() wrapper
        // that the message names.
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("plan_id")
        this.stringAdapter.toJson(writer, value.planId)
        writer.name("product_id")
        this.stringAdapter.toJson(writer, value.productId)
        writer.name("purchase_token")
        this.stringAdapter.toJson(writer, value.purchaseToken)
        writer.name("subscribed")
        this.booleanAdapter.toJson(writer, value.subscribed)
        writer.endObject()
    }

    override fun toString(): String {
        // 47 is the exact length of the text: 21 characters for the prefix and the opening
        // parenthesis, 25 for the class name and 1 for the closing parenthesis.
        return StringBuilder(47).append("GeneratedJsonAdapter(RestoreTransactionRequest)").toString()
    }
}
