/*
 * Converts ProhibitedWordsResponse to and from a JSON object with the keys name, type and words.
 * fromJson reads keys in any order, keeps the last value for a repeated key, and skips unknown
 * keys. It builds the response after endObject, only once both strings are present. Because words
 * is never checked, an absent key or a JSON null both leave it null.
 */
package com.rennovel.foundation.network.response

import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util
import com.squareup.moshi.JsonReader
import com.squareup.moshi.Moshi
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonWriter

class ProhibitedWordsResponseJsonAdapter(moshi: Moshi) : JsonAdapter<ProhibitedWordsResponse>() {

    val options: JsonReader.Options = JsonReader.Options.of("name", "type", "words")

    val stringAdapter = moshi.adapter<String>(String::class.java, emptySet(), "name")
    /**
     * The parameterized type List<String> is needed because a plain List class would lose the
     * element type. The adapter serves both reading and writing words.
     */
    val listOfStringAdapter = moshi.adapter<List<String>?>(
        Types.newParameterizedType(List::class.java, String::class.java),
        emptySet(),
        "words"
    )

    override fun fromJson(reader: JsonReader): ProhibitedWordsResponse {
        reader.beginObject()
        var name: String? = null
        var type: String? = null
        var words: List<String>? = null

        val stringAdapter = this.stringAdapter

        while (reader.hasNext()) {
            when (reader.selectName(this.options)) {
                0 -> {
                    name = (stringAdapter).fromJson(reader)
                    if (name == null) {
                        // An explicit JSON null fails here, while an absent key fails later
                        // through missingProperty.
                        throw Util.unexpectedNull("name", "name", reader)
                    }
                }
                1 -> {
                    type = (stringAdapter).fromJson(reader)
                    if (type == null) {
                        throw Util.unexpectedNull("type", "type", reader)
                    }
                }
                2 -> {
                    // A missing words key and "words": null give the same null result, so the two
                    // cannot be told apart after parsing.
                    words = (this.listOfStringAdapter).fromJson(reader)
                }
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // name is checked before type. If both are absent, the error names name.
        if (name != null) {
            if (type != null) {
                return ProhibitedWordsResponse(name, type, words)
            }
            throw Util.missingProperty("type", "type", reader)
        }
        throw Util.missingProperty("name", "name", reader)
    }

    override fun toJson(writer: JsonWriter, value: ProhibitedWordsResponse?) {
        if (value != null) {
            writer.beginObject()
            writer.name("name")
            this.stringAdapter.toJson(writer, value.name)
            writer.name("type")
            this.stringAdapter.toJson(writer, value.type)
            writer.name("words")
            // A null words list is handed to the list adapter as a null value, not skipped.
            this.listOfStringAdapter.toJson(writer, value.words)
            writer.endObject()
            return
        }
        // Serializing a null response throws instead of writing JSON null.
        throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }

    override fun toString(): String {
        // 45 equals the label length, 20 plus 2 parentheses plus 23 for ProhibitedWordsResponse.
        return StringBuilder(45).append("GeneratedJsonAdapter(ProhibitedWordsResponse)").toString()
    }
}
