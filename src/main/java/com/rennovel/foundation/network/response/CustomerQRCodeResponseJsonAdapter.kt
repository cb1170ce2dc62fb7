/*
 * Reads and writes CustomerQRCodeResponse as a JSON object with code and data members. Both are
 * required: fromJson collects them in nullable locals while scanning, then fails on any that is
 * still null. toJson writes them in the same order.
 */
package com.rennovel.foundation.network.response

import com.squareup.moshi.internal.Util
import com.squareup.moshi.JsonReader
import com.squareup.moshi.Moshi
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Types

class CustomerQRCodeResponseJsonAdapter(
    moshi: Moshi
) : JsonAdapter<CustomerQRCodeResponse>() {
    private val options: JsonReader.Options = JsonReader.Options.of("code", "data")

    private val codeAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.javaPrimitiveType,
            emptySet(), "code")

    /**
     * Builds the parameterized type List<CustomerQRCode>, so each array entry is decoded by
     * Moshi's adapter for CustomerQRCode.
     */
    private val customerQRCodeListAdapter: JsonAdapter<List<CustomerQRCode>> =
            moshi.adapter(Types.newParameterizedType(List::class.java, CustomerQRCode::class.java),
            emptySet(), "customerQRCodeList")

    override fun toString(): String = buildString(44) {
        append("GeneratedJsonAdapter(")
        append("CustomerQRCodeResponse")
        append(')')
    }

    override fun fromJson(reader: JsonReader): CustomerQRCodeResponse {
        var code: Int? = null
        var customerQRCodeList: List<CustomerQRCode>? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> {
                    code = codeAdapter.fromJson(reader) ?: throw Util.unexpectedNull("code", "code",
                            reader)
                }
                1 -> {
                    // A JSON null for data throws unexpectedNull right away. An empty array is
                    // accepted and yields an empty list.
                    customerQRCodeList = customerQRCodeListAdapter.fromJson(reader) ?:
                            throw Util.unexpectedNull("customerQRCodeList", "data", reader)
                }
                -1 -> {
                    // Members other than code and data are skipped together with their values, so
                    // extra fields in the JSON do not stop parsing.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        return CustomerQRCodeResponse(
            code = code ?: throw Util.missingProperty("code", "code", reader),
            customerQRCodeList = customerQRCodeList ?: throw Util.missingProperty("customerQRCodeList",
                    "data", reader)
        )
    }

    override fun toJson(writer: JsonWriter, value: CustomerQRCodeResponse?) {
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("code")
        codeAdapter.toJson(writer, value.code)
        writer.name("data")
        customerQRCodeListAdapter.toJson(writer, value.customerQRCodeList)
        writer.endObject()
    }
}
