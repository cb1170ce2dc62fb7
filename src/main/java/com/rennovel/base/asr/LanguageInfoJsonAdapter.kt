/*
 * Converts LanguageInfo to and from JSON with Moshi. fromJson walks the object once and matches
 * each key against options by index. It builds the object only after endObject, so key order does
 * not matter. toJson writes all three keys in a fixed order.
 */
package com.rennovel.base.asr

import com.squareup.moshi.JsonReader
import com.squareup.moshi.Moshi
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.internal.Util

class LanguageInfoJsonAdapter(
    moshi: Moshi
) : JsonAdapter<LanguageInfo>() {
    /**
     * Index order here must match the when branches in fromJson: 0 langTag, 1 isDefault, 2
     * fullName.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("langTag", "isDefault", "fullName")

    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(), "langTag")

    private val booleanAdapter: JsonAdapter<Boolean> = moshi.adapter(Boolean::class.java, emptySet(), "isDefault")

    override fun fromJson(reader: JsonReader): LanguageInfo {
        var langTag: String? = null
        var isDefault: Boolean? = null
        var fullName: String? = null
        reader.beginObject()
        // A key that is present with a JSON null throws unexpectedNull at once. Unknown keys
        // (index -1) are skipped along with their values. If a key repeats, the last value wins.
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> langTag = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("langTag", "langTag", reader)
                1 -> isDefault = booleanAdapter.fromJson(reader) ?: throw Util.unexpectedNull("isDefault", "isDefault", reader)
                2 -> fullName = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("fullName", "fullName", reader)
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // If any of the three keys is absent, missingProperty is thrown, so
        // {"langTag":"en","isDefault":true} fails on fullName.
        return LanguageInfo(
            langTag = langTag ?: throw Util.missingProperty("langTag", "langTag", reader),
            isDefault = isDefault ?: throw Util.missingProperty("isDefault", "isDefault", reader),
            fullName = fullName ?: throw Util.missingProperty("fullName", "fullName", reader)
        )
    }

    override fun toJson(writer: JsonWriter, value: LanguageInfo?) {
        // Null input is rejected here instead of being written as a JSON null.
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("langTag")
        stringAdapter.toJson(writer, value.langTag)
        writer.name("isDefault")
        booleanAdapter.toJson(writer, value.isDefault)
        writer.name("fullName")
        stringAdapter.toJson(writer, value.fullName)
        writer.endObject()
    }

    override fun toString(): String =
        buildString(34) {
            append("GeneratedJsonAdapter")
            append('(')
            append("LanguageInfo")
            append(')')
        }
}
