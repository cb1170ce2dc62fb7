/*
 * Converts between a four-key JSON object and AnalyticMetadata.Metadata for Moshi. fromJson
 * matches each key against the options table, requires _index and _id, and lets _type and parent
 * be null or absent. toJson writes all four keys in the same fixed order.
 */
package com.rennovel.foundation.bi

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.JsonReader.Options
import com.squareup.moshi.internal.Util

class AnalyticMetadata_MetadataJsonAdapter(moshi: Moshi) : JsonAdapter<AnalyticMetadata.Metadata>() {
    /**
     * The position of each name is the number selectName returns, so the numbered branches in
     * fromJson must keep this exact order.
     */
    private val options: Options = Options.of("_index", "_id", "_type", "parent")

    /**
     * Both string adapters come from the same String lookup; whether null is allowed is decided by
     * the ?: throw at each call site, not by the adapter.
     */
    private val nonNullStringAdapter: JsonAdapter<String> =
        moshi.adapter(String::class.java, emptySet(), "index")

    private val nullableStringAdapter: JsonAdapter<String> =
        moshi.adapter(String::class.java, emptySet(), "type")

    override fun fromJson(reader: JsonReader): AnalyticMetadata.Metadata {
        var index: String? = null
        var id: String? = null
        var type: String? = null
        var parent: String? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(this.options)) {
                // An explicit JSON null fails here with unexpectedNull, while an absent key is
                // caught after the loop by missingProperty. If a key repeats, the last value read
                // wins.
                0 -> index = nonNullStringAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                    "index", "_index", reader
                )
                1 -> id = nonNullStringAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                    "id", "_id", reader
                )
                2 -> type = nullableStringAdapter.fromJson(reader)
                3 -> parent = nullableStringAdapter.fromJson(reader)
                -1 -> {
                    // Unknown keys are skipped together with their values, so the next loop step
                    // starts at a name.
                    reader.skipName()
                    reader.skipValue()
                }
                else -> Unit
            }
        }
        reader.endObject()
        if (index == null) throw Util.missingProperty("index", "_index", reader)
        if (id == null) throw Util.missingProperty("id", "_id", reader)
        // type and parent stay null when their keys were absent.
        return AnalyticMetadata.Metadata(index, id, type, parent)
    }

    override fun toJson(writer: JsonWriter, value_: AnalyticMetadata.Metadata?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("_index")
        nonNullStringAdapter.toJson(writer, value_.index)
        writer.name("_id")
        nonNullStringAdapter.toJson(writer, value_.id)
        writer.name("_type")
        nullableStringAdapter.toJson(writer, value_.type)
        writer.name("parent")
        nullableStringAdapter.toJson(writer, value_.parent)
        writer.endObject()
    }

    /**
     * The capacity 47 is exactly the length of the appended text, so the builder never has to
     * grow.
     */
    override fun toString(): String = buildString(47) { append("GeneratedJsonAdapter(AnalyticMetadata.Metadata)") }
}
