/*
 * Reads and writes a GeoLocation as a JSON object with seven string fields. ip, city, region,
 * country and loc are required and may not be null, while org and timezone may be null or absent.
 * fromJson matches each key against the options table, collects the values in locals, and builds
 * the object only after the closing brace. toJson writes all seven keys in a fixed order.
 */
package com.rennovel.foundation.network.response

import com.squareup.moshi.internal.Util
import com.squareup.moshi.JsonReader
import com.squareup.moshi.Moshi
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonWriter

class GeoLocationJsonAdapter(moshi: Moshi) : JsonAdapter<GeoLocation>() {

    /**
     * The position of each name here is the index that selectName returns, so the when branches
     * below must keep this same order.
     */
    val options: JsonReader.Options = JsonReader.Options.of("ip", "city", "region", "country", "loc", "org", "timezone")

    /**
     * Both adapters are asked for String with no qualifiers. Only the null checks around their
     * calls make one required and the other optional. The last argument names the field in error
     * messages.
     */
    val stringAdapter = moshi.adapter<String>(String::class.java, emptySet(), "ip")
    val nullableStringAdapter = moshi.adapter<String?>(String::class.java, emptySet(), "org")

    override fun fromJson(reader: JsonReader): GeoLocation {
        reader.beginObject()
        var ip: String? = null
        var city: String? = null
        var region: String? = null
        var country: String? = null
        var loc: String? = null
        var org: String? = null
        var timezone: String? = null

        val stringAdapter = this.stringAdapter
        val nullableStringAdapter = this.nullableStringAdapter

        while (reader.hasNext()) {
            // selectName returns -1 for any key not in options, and such keys are skipped with
            // their values. A repeated key overwrites the earlier value, so the last one wins.
            when (reader.selectName(this.options)) {
                0 -> {
                    ip = (stringAdapter).fromJson(reader)
                    // A JSON null for a required field fails at once, naming that field, rather
                    // than later as a missing property.
                    if (ip == null) {
                        throw Util.unexpectedNull("ip", "ip", reader)
                    }
                }
                1 -> {
                    city = (stringAdapter).fromJson(reader)
                    if (city == null) {
                        throw Util.unexpectedNull("city", "city", reader)
                    }
                }
                2 -> {
                    region = (stringAdapter).fromJson(reader)
                    if (region == null) {
                        throw Util.unexpectedNull("region", "region", reader)
                    }
                }
                3 -> {
                    country = (stringAdapter).fromJson(reader)
                    if (country == null) {
                        throw Util.unexpectedNull("country", "country", reader)
                    }
                }
                4 -> {
                    loc = (stringAdapter).fromJson(reader)
                    if (loc == null) {
                        throw Util.unexpectedNull("loc", "loc", reader)
                    }
                }
                5 -> {
                    // An explicit null is kept as null, and a later duplicate key can replace an
                    // earlier value with null.
                    org = (nullableStringAdapter).fromJson(reader)
                }
                6 -> {
                    timezone = (nullableStringAdapter).fromJson(reader)
                }
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // Required fields are checked in ip, city, region, country, loc order, and only the first
        // gap is reported. For example, with city and loc both absent, the error names city.
        if (ip != null) {
            if (city != null) {
                if (region != null) {
                    if (country != null) {
                        if (loc != null) {
                            return GeoLocation(ip, city, region, country, loc, org, timezone)
                        }
                        throw Util.missingProperty("loc", "loc", reader)
                    }
                    throw Util.missingProperty("country", "country", reader)
                }
                throw Util.missingProperty("region", "region", reader)
            }
            throw Util.missingProperty("city", "city", reader)
        }
        throw Util.missingProperty("ip", "ip", reader)
    }

    override fun toJson(writer: JsonWriter, value: GeoLocation?) {
        if (value != null) {
            writer.beginObject()
            writer.name("ip")
            this.stringAdapter.toJson(writer, value.ip)
            writer.name("city")
            this.stringAdapter.toJson(writer, value.city)
            writer.name("region")
            this.stringAdapter.toJson(writer, value.region)
            writer.name("country")
            this.stringAdapter.toJson(writer, value.country)
            writer.name("loc")
            this.stringAdapter.toJson(writer, value.loc)
            writer.name("org")
            // A null org or timezone is passed to the writer as null. Whether the name then
            // appears depends on the writer's serializeNulls setting.
            this.nullableStringAdapter.toJson(writer, value.org)
            writer.name("timezone")
            this.nullableStringAdapter.toJson(writer, value.timezone)
            writer.endObject()
            return
        }
        // Writing a null GeoLocation throws instead of emitting JSON null.
        throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }

    override fun toString(): String {
        // 33 is the exact length of the label, 20 for GeneratedJsonAdapter plus 2 parentheses plus
        // 11 for GeoLocation.
        return StringBuilder(33).append("GeneratedJsonAdapter(GeoLocation)").toString()
    }
}
