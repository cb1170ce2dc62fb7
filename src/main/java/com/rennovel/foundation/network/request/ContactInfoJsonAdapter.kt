/*
 * Moshi adapter for ContactInfo, which has three required string properties read from and written
 * to "title", "qrcode_url" and "desc". fromJson matches each key by its index in options and skips
 * unknown entries. If a key repeats, the last value wins. The object is built only after the
 * reader has consumed the whole JSON object, so a missing key is reported only at the end. toJson
 * writes the keys in the same order and throws on a null ContactInfo.
 */
package com.rennovel.foundation.network.request

import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class ContactInfoJsonAdapter(
    moshi: Moshi
) : JsonAdapter<ContactInfo>() {
    private val options: JsonReader.Options = JsonReader.Options.of("title", "qrcode_url", "desc")

    /**
     * A single String adapter is shared by all three properties.
     */
    private val stringAdapter: JsonAdapter<String> = moshi.adapter(
        String::class.java,
        emptySet(),
        "title"
    )

    override fun fromJson(reader: JsonReader): ContactInfo {
        reader.beginObject()
        var title: String? = null
        var qrcodeUrl: String? = null
        var description: String? = null
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> title = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("title",
                        "title", reader)
                1 -> qrcodeUrl = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("qrcodeUrl",
                        "qrcode_url", reader)
                // Error messages name both the property, description, and the JSON key, "desc",
                // because the two differ.
                2 -> description = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("description",
                        "desc", reader)
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // Missing keys are checked in constructor order, so an object missing both "title" and
        // "desc" reports "title".
        return ContactInfo(
            title = title ?: throw Util.missingProperty("title", "title", reader),
            qrcodeUrl = qrcodeUrl ?: throw Util.missingProperty("qrcodeUrl", "qrcode_url", reader),
            description = description ?: throw Util.missingProperty("description", "desc", reader)
        )
    }

    override fun toJson(writer: JsonWriter, value: ContactInfo?) {
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("title")
        stringAdapter.toJson(writer, value.title)
        writer.name("qrcode_url")
        stringAdapter.toJson(writer, value.qrcodeUrl)
        writer.name("desc")
        stringAdapter.toJson(writer, value.description)
        writer.endObject()
    }

    /**
     * 33 = 21 for "GeneratedJsonAdapter(" + 11 for "ContactInfo" + 1 for ")".
     */
    override fun toString(): String = buildString(33) {
        append("GeneratedJsonAdapter(").append("ContactInfo").append(')')
    }
}
