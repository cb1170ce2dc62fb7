/*
 * Maps ProjectLabelUpdateRequest's text property to a JSON object with a single label key, in both
 * directions. fromJson ignores unknown keys and fails if label is absent or null, so every result
 * it returns carries a non-null text.
 */
package com.rennovel.foundation.network.request

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class ProjectLabelUpdateRequestJsonAdapter(moshi: Moshi) :
    JsonAdapter<ProjectLabelUpdateRequest>() {
    private val options: JsonReader.Options = JsonReader.Options.of("label")

    private val stringAdapter: JsonAdapter<String> =
        moshi.adapter(String::class.java, emptySet(), "text")

    override fun fromJson(reader: JsonReader): ProjectLabelUpdateRequest {
        var text: String? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                // A null value fails here with unexpectedNull, while an absent key is reported
                // below by missingProperty, so the two errors differ.
                0 -> text = stringAdapter.fromJson(reader)
                    ?: throw Util.unexpectedNull("text", "label", reader)
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // If label appears more than once, the last value read is the one used.
        return ProjectLabelUpdateRequest(
            text = text ?: throw Util.missingProperty("text", "label", reader)
        )
    }

    override fun toJson(writer: JsonWriter, value_: ProjectLabelUpdateRequest?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("label")
        stringAdapter.toJson(writer, value_.text)
        writer.endObject()
    }

    override fun toString(): String = "GeneratedJsonAdapter(ProjectLabelUpdateRequest)"
}
