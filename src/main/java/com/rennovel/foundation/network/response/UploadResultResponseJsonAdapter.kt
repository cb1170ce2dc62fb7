/*
 * Converts between a JSON object holding one "path" string and UploadResultResponse, sharing one
 * String adapter from the Moshi instance. fromJson reads keys in any order and skips unknown ones,
 * while toJson writes the single field. An explicit null path fails at once with unexpectedNull.
 * An object without a path fails after endObject with missingProperty, so a returned value always
 * has a path.
 */
package com.rennovel.foundation.network.response

import com.squareup.moshi.Moshi
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.internal.Util

public class UploadResultResponseJsonAdapter(moshi: Moshi) : JsonAdapter<UploadResultResponse>()
 {
    private val options: JsonReader.Options = JsonReader.Options.of("path")

    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(), "path")

    public override fun `fromJson`(reader: JsonReader): UploadResultResponse  {
        var pathParam: String? = null
        reader.beginObject()
        while (reader.hasNext()) {
            // selectName gives the index in options (here 0 for "path") or -1 for any other name;
            // a repeated "path" key overwrites the earlier value.
            when (reader.selectName(options)) {
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
                0 -> pathParam = stringAdapter.`fromJson`(reader) ?: throw Util.unexpectedNull("path",
                        "path", reader)
            }
        }
        reader.endObject()

        return UploadResultResponse(
            path = pathParam ?: throw Util.missingProperty("path", "path", reader)
        )
    }

    public override fun `toJson`(writer: JsonWriter, value: UploadResultResponse?)  {
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("path")
        stringAdapter.`toJson`(writer, value.path)
        writer.endObject()
    }

    public override fun toString(): String = StringBuilder(42).append("GeneratedJsonAdapter(UploadResultResponse)").toString()
}
