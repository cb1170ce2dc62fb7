/*
 * Converts CountryUtil.Currency to and from a JSON object with the keys symbol, currency and
 * countryCode, using Moshi's streaming reader and writer. Reading matches each key against a
 * prebuilt options table and parses its value through one shared String adapter. Writing emits the
 * three keys in a fixed order. All three properties are required and non-null when reading and
 * when writing.
 */
package com.rennovel.foundation.util

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class CountryUtil_CurrencyJsonAdapter(moshi: Moshi) : JsonAdapter<CountryUtil.Currency>() {
    /**
     * Position in this list is the index that selectName returns below: symbol is 0, currency 1
     * and countryCode 2. Reordering it means reordering the when branches too.
     */
    private val options: JsonReader.Options =
        JsonReader.Options.of("symbol", "currency", "countryCode")

    /**
     * One adapter is shared by all three properties, since each is a non-null String.
     */
    private val stringAdapter: JsonAdapter<String> =
        moshi.adapter(String::class.java, emptySet(), "symbol")

    override fun toString(): String = buildString(42) {
        append("GeneratedJsonAdapter(")
        append("CountryUtil.Currency")
        append(')')
    }

    override fun fromJson(reader: JsonReader): CountryUtil.Currency {
        reader.beginObject()
        var symbol: String? = null
        var currency: String? = null
        var countryCode: String? = null
        while (reader.hasNext()) {
            // selectName returns -1 for a key not in options, so unknown keys and their values are
            // skipped. A repeated key overwrites the earlier value.
            when (reader.selectName(options)) {
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }

                0 -> {
                    // An explicit JSON null for a required property fails here at once, rather
                    // than being treated as absent.
                    symbol = stringAdapter.fromJson(reader)
                        ?: throw Util.unexpectedNull("symbol", "symbol", reader)
                }

                1 -> {
                    currency = stringAdapter.fromJson(reader)
                        ?: throw Util.unexpectedNull("currency", "currency", reader)
                }

                2 -> {
                    countryCode = stringAdapter.fromJson(reader)
                        ?: throw Util.unexpectedNull("countryCode", "countryCode", reader)
                }
            }
        }
        reader.endObject()
        // A key that never appeared leaves its local null and fails here with missingProperty; for
        // example, {"symbol":"$","currency":"USD"} throws for countryCode.
        return CountryUtil.Currency(
            symbol = symbol ?: throw Util.missingProperty("symbol", "symbol", reader),
            currency = currency ?: throw Util.missingProperty("currency", "currency", reader),
            countryCode = countryCode ?: throw Util.missingProperty(
                "countryCode",
                "countryCode",
                reader
            )
        )
    }

    override fun toJson(writer: JsonWriter, value: CountryUtil.Currency?) {
        // Null input is rejected, so callers writing nullable values must wrap the adapter with
        // nullSafe().
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("symbol")
        stringAdapter.toJson(writer, value.symbol)
        writer.name("currency")
        stringAdapter.toJson(writer, value.currency)
        writer.name("countryCode")
        stringAdapter.toJson(writer, value.countryCode)
        writer.endObject()
    }
}
