package com.rennovel.foundation.network.request

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class AttestRequestJsonAdapter(
    moshi: Moshi
) : JsonAdapter<AttestRequest>() {
    /**
     * Index order here must match the when branches below: 0 is token, 1 is device_id.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("token", "device_id")

    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(), "token")

    override fun fromJson(reader: JsonReader): AttestRequest {
        reader.beginObject()
        var token: String? = null
        var payload: String? = null
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                // An explicit null throws here; a key that never appears throws only after the
                // loop.
                0 -> token = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("token",
                        "token", reader)
                1 -> payload = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("payload",
                        "device_id", reader)
                -1 -> {
                    // Keys not listed in options land here and never set a field.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        return AttestRequest(
            token = token ?: throw Util.missingProperty("token", "token", reader),
            payload = payload ?: throw Util.missingProperty("payload", "device_id", reader)
        )
    }

    override fun toJson(writer: JsonWriter, value: AttestRequest?) {
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("token")
        stringAdapter.toJson(writer, value.token)
        writer.name("device_id")
        stringAdapter.toJson(writer, value.payload)
        writer.endObject()
    }

    /**
     * Capacity 35 is 21 prefix chars, 13 for AttestRequest and 1 for the closing parenthesis.
     */
    override fun toString(): String = buildString(35) {
        append("GeneratedJsonAdapter(").append("AttestRequest").append(')')
    }
}
