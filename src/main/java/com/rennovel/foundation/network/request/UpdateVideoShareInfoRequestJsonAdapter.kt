/*
 * Converts UpdateVideoShareInfoRequest to and from a JSON object with five required keys, two
 * boolean and three string. fromJson reads the names in any order into nullable locals, drops
 * unknown keys, and after the object closes throws for the first absent key in declaration order.
 * toJson always emits all five keys in the same fixed order. One boolean adapter and one String
 * adapter, both taken from the given Moshi instance, cover every field.
 */
package com.rennovel.foundation.network.request

import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class UpdateVideoShareInfoRequestJsonAdapter(moshi: Moshi) : JsonAdapter<UpdateVideoShareInfoRequest>() {

    /**
     * The positions 0 to 4 in this list are the when branches in fromJson: password_enabled,
     * title, desc, cover, contact_enabled.
     */
    val options: JsonReader.Options = JsonReader.Options.of("password_enabled", "title", "desc", "cover", "contact_enabled")
    /**
     * This boolean adapter is used for both password_enabled and contact_enabled.
     */
    val booleanAdapter: JsonAdapter<Boolean> = moshi.adapter(Boolean::class.javaPrimitiveType!!, emptySet(), "passwordEnabled")
    /**
     * This String adapter is shared by title, desc and cover.
     */
    val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(), "title")

    override fun fromJson(reader: JsonReader): UpdateVideoShareInfoRequest? {
        reader.beginObject()
        var passwordEnabled: Boolean? = null
        var title: String? = null
        var description: String? = null
        var cover: String? = null
        var contactEnabled: Boolean? = null
        while (reader.hasNext()) {
            when (reader.selectName(this.options)) {
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
                // A repeated key keeps only its last value, and any null result turns into an
                // unexpectedNull exception naming both the property and the JSON key.
                0 -> passwordEnabled = this.booleanAdapter.fromJson(reader) ?: throw Util.unexpectedNull("passwordEnabled", "password_enabled", reader)
                1 -> title = this.stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("title", "title", reader)
                // The JSON key desc fills the description property, so error messages name both
                // spellings.
                2 -> description = this.stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("description", "desc", reader)
                3 -> cover = this.stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("cover", "cover", reader)
                4 -> contactEnabled = this.booleanAdapter.fromJson(reader) ?: throw Util.unexpectedNull("contactEnabled", "contact_enabled", reader)
            }
        }
        reader.endObject()
        // The checks run in declaration order, so an input that lacks both title and cover reports
        // title.
        if (passwordEnabled == null) {
            throw Util.missingProperty("passwordEnabled", "password_enabled", reader)
        }
        if (title == null) {
            throw Util.missingProperty("title", "title", reader)
        }
        if (description == null) {
            throw Util.missingProperty("description", "desc", reader)
        }
        if (cover == null) {
            throw Util.missingProperty("cover", "cover", reader)
        }
        if (contactEnabled == null) {
            throw Util.missingProperty("contactEnabled", "contact_enabled", reader)
        }
        // Every local is non-null here, so all five go to the constructor without any further
        // checks.
        return UpdateVideoShareInfoRequest(passwordEnabled, title, description, cover, contactEnabled)
    }

    override fun toJson(writer: JsonWriter, value: UpdateVideoShareInfoRequest?) {
        // Writing null directly is refused, and a nullSafe() wrapper is needed to emit a JSON
        // null.
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("password_enabled")
        this.booleanAdapter.toJson(writer, value.passwordEnabled)
        writer.name("title")
        this.stringAdapter.toJson(writer, value.title)
        writer.name("desc")
        this.stringAdapter.toJson(writer, value.description)
        writer.name("cover")
        this.stringAdapter.toJson(writer, value.cover)
        writer.name("contact_enabled")
        this.booleanAdapter.toJson(writer, value.contactEnabled)
        writer.endObject()
    }

    override fun toString(): String {
        // 49 matches the text length: 21 for the prefix and the opening parenthesis, 27 for the
        // class name and 1 for the closing parenthesis.
        return StringBuilder(49).append("GeneratedJsonAdapter(UpdateVideoShareInfoRequest)").toString()
    }
}
