/*
 * Reads and writes ProjectLabelCreationRequest as a JSON object with a single project_labels array
 * of strings. fromJson scans the keys, skips unknown ones and requires the array to be present and
 * non-null. toJson writes the list back under the same key.
 */
package com.rennovel.foundation.network.request

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util

class ProjectLabelCreationRequestJsonAdapter(moshi: Moshi) :
    JsonAdapter<ProjectLabelCreationRequest>() {
    private val options: JsonReader.Options = JsonReader.Options.of("project_labels")

    /**
     * Types.newParameterizedType describes List<String>, so Moshi supplies a collection adapter
     * that reads each element as a string.
     */
    private val stringListAdapter: JsonAdapter<List<String>> = moshi.adapter(
        Types.newParameterizedType(
            List::class.java,
            String::class.java
        ), emptySet(), "projectLabels"
    )

    override fun fromJson(reader: JsonReader): ProjectLabelCreationRequest {
        var projectLabels: List<String>? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                // An explicit JSON null throws here, while a missing key throws later, at
                // construction. If the key repeats, the last value read wins.
                0 -> projectLabels = stringListAdapter.fromJson(reader)
                    ?: throw Util.unexpectedNull(
                        "projectLabels", "project_labels", reader
                    )
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        return ProjectLabelCreationRequest(
            projectLabels = projectLabels ?: throw Util.missingProperty("projectLabels",
                "project_labels", reader)
        )
    }

    override fun toJson(writer: JsonWriter, value_: ProjectLabelCreationRequest?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("project_labels")
        stringListAdapter.toJson(writer, value_.projectLabels)
        writer.endObject()
    }

    override fun toString(): String = "GeneratedJsonAdapter(ProjectLabelCreationRequest)"
}
