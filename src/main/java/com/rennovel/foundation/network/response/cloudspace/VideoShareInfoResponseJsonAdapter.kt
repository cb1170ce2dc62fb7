/*
 * Converts between a JSON object with five required keys and VideoShareInfoResponse, in both
 * directions. fromJson walks the object once, matching each key against options and collecting
 * values into local nullable variables, then builds the response only after every one of them is
 * set. toJson writes the same five keys back in a fixed order. One Boolean adapter and one String
 * adapter are reused for all fields of their type, and the JSON key desc maps to the property
 * description.
 */
package com.rennovel.foundation.network.response.cloudspace

import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

@Suppress("UNCHECKED_CAST")
class VideoShareInfoResponseJsonAdapter(
    moshi: Moshi
) : JsonAdapter<VideoShareInfoResponse>() {
    /**
     * The position of each name here is the index selectName returns, so the branches in fromJson
     * must follow this order.
     */
    val options: JsonReader.Options = JsonReader.Options.of("password_enabled",
        "title",
        "desc",
        "cover",
        "contact_enabled")

    /**
     * Also serves contact_enabled, since both flags are Booleans.
     */
    val passwordEnabledAdapter: JsonAdapter<Boolean> =
        moshi.adapter(Boolean::class.java, emptySet(), "passwordEnabled")

    val stringAdapter: JsonAdapter<String> =
        moshi.adapter(
        String::class.java,
        emptySet(),
        "title")

    override fun fromJson(reader: JsonReader): VideoShareInfoResponse {
        var passwordEnabled: Boolean? = null
        var title: String? = null
        var desc: String? = null
        var cover: String? = null
        var contactEnabled: Boolean? = null
        reader.beginObject()
        while (reader.hasNext()) {
            // A repeated key simply overwrites the earlier value.
            when (reader.selectName(options)) {
                // An explicit JSON null fails here at once, while an absent key is only caught
                // after the loop.
                0 -> passwordEnabled = passwordEnabledAdapter.fromJson(reader) ?: throw
                    Util.unexpectedNull("passwordEnabled", "password_enabled", reader)
                1 -> title = stringAdapter.fromJson(reader) ?: throw
                    Util.unexpectedNull("title", "title", reader)
                2 -> desc = stringAdapter.fromJson(reader) ?: throw
                    Util.unexpectedNull("description", "desc", reader)
                3 -> cover = stringAdapter.fromJson(reader) ?: throw
                    Util.unexpectedNull("cover", "cover", reader)
                4 -> contactEnabled = passwordEnabledAdapter.fromJson(reader) ?: throw
                    Util.unexpectedNull("contactEnabled", "contact_enabled", reader)
                -1 -> {
                    // Unknown name: skip it together with its value
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // Any variable still null means its key never appeared, and the error names both the
        // property and the JSON key.
        return VideoShareInfoResponse(
            passwordEnabled = passwordEnabled ?: throw
            Util.missingProperty("passwordEnabled", "password_enabled", reader),
            title = title ?: throw Util.missingProperty("title", "title", reader),
            description = desc ?: throw Util.missingProperty("description", "desc", reader),
            cover = cover ?: throw Util.missingProperty("cover", "cover", reader),
            contactEnabled = contactEnabled ?: throw
            Util.missingProperty("contactEnabled", "contact_enabled", reader)
        )
    }

    override fun toJson(writer: JsonWriter, value_: VideoShareInfoResponse?): Unit {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("password_enabled")
        passwordEnabledAdapter.toJson(writer, value_.passwordEnabled)
        writer.name("title")
        stringAdapter.toJson(writer, value_.title)
        writer.name("desc")
        stringAdapter.toJson(writer, value_.description)
        writer.name("cover")
        stringAdapter.toJson(writer, value_.cover)
        writer.name("contact_enabled")
        passwordEnabledAdapter.toJson(writer, value_.contactEnabled)
        writer.endObject()
    }

    /**
     * 44 is the exact length of the resulting text: 21 for the prefix, 22 for the type name and 1
     * for the bracket.
     */
    override fun toString(): String = buildString(44) {
        append("GeneratedJsonAdapter(").append("VideoShareInfoResponse").append(')') }
}
