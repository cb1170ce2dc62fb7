/*
 * Reads and writes VerifyTransactionResponse, mapping the JSON keys order_id, status and
 * status_desc to orderId, status and description. One String adapter serves all three fields.
 * fromJson skips unknown keys and lets a repeated key overwrite the earlier value. An explicit
 * null fails at once with unexpectedNull, and after endObject any absent key fails with
 * missingProperty. toJson writes all three keys in that order.
 */
package com.rennovel.foundation.network.response

import com.squareup.moshi.Moshi
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.internal.Util as TypeResolver

public class VerifyTransactionResponseJsonAdapter(moshi: Moshi) : JsonAdapter<VerifyTransactionResponse>() {
    /**
     * Index 2, status_desc, fills description, so the wire name and property name differ there.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("order_id", "status", "status_desc")

    private val stringAdapter: JsonAdapter<String> = moshi.adapter(
            String::class.java,
            emptySet(),
            "orderId")

    public override fun `fromJson`(reader: JsonReader): VerifyTransactionResponse  {
        var orderIdParam: String? = null
        var statusParam: String? = null
        var descriptionParam: String? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
                0 -> orderIdParam = stringAdapter.`fromJson`(reader) ?: throw TypeResolver.unexpectedNull("orderId", "order_id", reader)
                1 -> statusParam = stringAdapter.`fromJson`(reader) ?: throw TypeResolver.unexpectedNull("status", "status",
                        reader)
                2 -> descriptionParam = stringAdapter.`fromJson`(reader) ?: throw TypeResolver.unexpectedNull("description", "status_desc", reader)
            }
        }
        reader.endObject()

        // Checks run in argument order, so when both order_id and status are missing the error
        // names orderId.
        return VerifyTransactionResponse(
            orderId = orderIdParam ?: throw TypeResolver.missingProperty("orderId", "order_id", reader),
            status = statusParam ?: throw TypeResolver.missingProperty("status", "status", reader),
            description = descriptionParam ?: throw TypeResolver.missingProperty("description", "status_desc", reader)
        )
    }

    public override fun `toJson`(writer: JsonWriter, value: VerifyTransactionResponse?)  {
        // A null response must go through nullSafe(); this adapter throws instead of writing JSON
        // null.
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("order_id")
        stringAdapter.`toJson`(writer, value.orderId)
        writer.name("status")
        stringAdapter.`toJson`(writer, value.status)
        writer.name("status_desc")
        stringAdapter.`toJson`(writer, value.description)
        writer.endObject()
    }

    public override fun toString(): String =
            StringBuilder(47).append("GeneratedJsonAdapter(VerifyTransactionResponse)").toString()
}
