/*
 * Serializes QueryOCRResultRequest as a JSON object with bucket and image_path string keys, and
 * parses it back. One string adapter serves both fields. fromJson matches keys by their position
 * in options and skips the rest, then builds the request only when both strings were read.
 */
package com.rennovel.foundation.network.request

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class QueryOCRResultRequestJsonAdapter(moshi: Moshi) :
    JsonAdapter<QueryOCRResultRequest>() {
    private val options: JsonReader.Options = JsonReader.Options.of("bucket", "image_path")

    /**
     * One adapter serves both fields, since both are plain non-null strings.
     */
    private val stringAdapter: JsonAdapter<String> =
        moshi.adapter(String::class.java, emptySet(), "bucket")

    override fun fromJson(reader: JsonReader): QueryOCRResultRequest {
        var bucket: String? = null
        var imagePath: String? = null
        reader.beginObject()
        while (reader.hasNext()) {
            // Indexes 0 and 1 follow the order of the names in options. A null value for either
            // key throws immediately.
            when (reader.selectName(options)) {
                0 -> bucket = stringAdapter.fromJson(reader)
                    ?: throw Util.unexpectedNull("bucket", "bucket", reader)
                1 -> imagePath = stringAdapter.fromJson(reader)
                    ?: throw Util.unexpectedNull("imagePath", "image_path", reader)
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // The missing-key checks run in field order, so when both keys are absent the error names
        // bucket.
        return QueryOCRResultRequest(
            bucket = bucket ?: throw Util.missingProperty("bucket", "bucket", reader),
            imagePath = imagePath
                ?: throw Util.missingProperty("imagePath", "image_path", reader)
        )
    }

    override fun toJson(writer: JsonWriter, value_: QueryOCRResultRequest?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        // Both keys are always written, bucket first.
        writer.beginObject()
        writer.name("bucket")
        stringAdapter.toJson(writer, value_.bucket)
        writer.name("image_path")
        stringAdapter.toJson(writer, value_.imagePath)
        writer.endObject()
    }

    override fun toString(): String = "GeneratedJsonAdapter(QueryOCRResultRequest)"
}
