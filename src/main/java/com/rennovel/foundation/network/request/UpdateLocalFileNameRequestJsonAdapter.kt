/*
 * Reads and writes UpdateLocalFileNameRequest as a JSON object with the keys platform and
 * filename. fromJson loops over the object's names, keeps the two known values, skips all others
 * and throws if either value is absent. toJson writes both keys in the same order, and one String
 * adapter handles both values.
 */
package com.rennovel.foundation.network.request

import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class UpdateLocalFileNameRequestJsonAdapter(moshi: Moshi) : JsonAdapter<UpdateLocalFileNameRequest>() {

    /**
     * Index 0 is platform and index 1 is filename, matching the when branches below.
     */
    val options: JsonReader.Options = JsonReader.Options.of("platform", "filename")
    val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(), "platform")

    override fun fromJson(reader: JsonReader): UpdateLocalFileNameRequest? {
        reader.beginObject()
        var platform: String? = null
        var fileName: String? = null
        while (reader.hasNext()) {
            // Key order in the input does not matter: {filename: a, platform: b} still sets
            // fileName to a and platform to b.
            when (reader.selectName(this.options)) {
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
                0 -> platform = this.stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("platform", "platform", reader)
                1 -> fileName = this.stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("fileName", "filename", reader)
            }
        }
        reader.endObject()
        // Missing keys are reported only after endObject, so the whole object has been consumed
        // first.
        if (platform == null) {
            throw Util.missingProperty("platform", "platform", reader)
        }
        if (fileName == null) {
            throw Util.missingProperty("fileName", "filename", reader)
        }
        return UpdateLocalFileNameRequest(platform, fileName)
    }

    override fun toJson(writer: JsonWriter, value: UpdateLocalFileNameRequest?) {
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("platform")
        this.stringAdapter.toJson(writer, value.platform)
        writer.name("filename")
        this.stringAdapter.toJson(writer, value.fileName)
        writer.endObject()
    }

    override fun toString(): String {
        // 48 is the exact length: 21 for the prefix and the opening parenthesis, 26 for the class
        // name and 1 for the closing parenthesis.
        return StringBuilder(48).append("GeneratedJsonAdapter(UpdateLocalFileNameRequest)").toString()
    }
}
