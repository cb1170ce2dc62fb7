/*
 * Converts FlutterShotSummaryResponse to and from a JSON object whose snake_case keys map to the
 * camelCase properties. fromJson reads keys in any order and matches each one against options by
 * index. It keeps the values in nullable locals and checks the four required ones only after the
 * whole object has been read. A JSON null for a required key fails at once with unexpectedNull,
 * while an absent key fails afterwards with missingProperty. toJson writes all five keys in a
 * fixed order through the same three delegate adapters.
 */
package com.rennovel.base.flutter

import com.squareup.moshi.internal.Util
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

class FlutterShotSummaryResponseJsonAdapter(
    moshi: Moshi
) : JsonAdapter<FlutterShotSummaryResponse>() {
    /**
     * The key order here sets the indices used in fromJson: 0 is project_id and 4 is
     * project_create_source.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("project_id", "shot_id", "duration", "update_time", "project_create_source")

    private val projectIdAdapter: JsonAdapter<Int?> = moshi.adapter(
        Int::class.javaObjectType,
        emptySet(),
        "projectId"
    )

    private val stringAdapter: JsonAdapter<String> = moshi.adapter(
        String::class.java,
        emptySet(),
        "shotId"
    )

    /**
     * This primitive long adapter is shared by duration and update_time.
     */
    private val longAdapter: JsonAdapter<Long> = moshi.adapter(
        Long::class.javaPrimitiveType!!,
        emptySet(),
        "duration"
    )

    override fun fromJson(reader: JsonReader): FlutterShotSummaryResponse {
        reader.beginObject()
        // The locals start as null, so after the loop a null means the key never appeared.
        var projectId: Int? = null
        var shotId: String? = null
        var duration: Long? = null
        var updateTime: Long? = null
        var projectCreateSource: String? = null

        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> {
                    // Unlike the other keys, a JSON null is accepted here and stored as it is.
                    projectId = projectIdAdapter.fromJson(reader)
                }
                1 -> {
                    shotId = stringAdapter.fromJson(reader)
                    // A JSON null for a required key is rejected here, before the object ends, and
                    // the error names both the property and the JSON key.
                    if (shotId == null) {
                        throw Util.unexpectedNull(
                            "shotId", 
                            "shot_id", 
                            reader
                        )
                    }
                }
                2 -> {
                    duration = longAdapter.fromJson(reader)
                    if (duration == null) {
                        throw Util.unexpectedNull(
                            "duration", 
                            "duration", 
                            reader
                        )
                    }
                }
                3 -> {
                    updateTime = longAdapter.fromJson(reader)
                    if (updateTime == null) {
                        throw Util.unexpectedNull(
                            "updateTime", 
                            "update_time", 
                            reader
                        )
                    }
                }
                4 -> {
                    projectCreateSource = stringAdapter.fromJson(reader)
                    if (projectCreateSource == null) {
                        throw Util.unexpectedNull(
                            "projectCreateSource", 
                            "project_create_source", 
                            reader
                        )
                    }
                }
                else -> {
                    // selectName returns -1 for an unrecognised key, so the name and its whole
                    // value are skipped and unknown fields are ignored.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()

        // This is reached only when the key never appeared, since an explicit null already threw
        // inside the loop. For example, {"duration":5} fails here on shot_id, which is checked
        // first.
        val resolvedShotId = shotId ?: throw Util.missingProperty(
            "shotId", 
            "shot_id", 
            reader
        )

        val resolvedDuration = duration ?: throw Util.missingProperty(
            "duration", 
            "duration", 
            reader
        )

        val resolvedUpdateTime = updateTime ?: throw Util.missingProperty(
            "updateTime", 
            "update_time", 
            reader
        )

        val resolvedProjectCreateSource = projectCreateSource ?: throw Util.missingProperty(
            "projectCreateSource", 
            "project_create_source", 
            reader
        )

        return FlutterShotSummaryResponse(
            projectId = projectId,
            shotId = resolvedShotId,
            duration = resolvedDuration,
            updateTime = resolvedUpdateTime,
            projectCreateSource = resolvedProjectCreateSource
        )
    }

    override fun toJson(writer: JsonWriter, value_: FlutterShotSummaryResponse?) {
        // Null values are refused, so a caller that needs null output must wrap the adapter with
        // nullSafe().
        val checkedValue = value_ ?: throw NullPointerException(
            "value_ was null! Wrap in .nullSafe() to write nullable values."
        )
        
        writer.beginObject()
        // projectId goes through the nullable Int adapter, so a null value is passed on to the
        // writer rather than rejected.
        writer.name("project_id")
        projectIdAdapter.toJson(writer, checkedValue.projectId)
        writer.name("shot_id")
        stringAdapter.toJson(writer, checkedValue.shotId)
        writer.name("duration")
        longAdapter.toJson(writer, checkedValue.duration)
        writer.name("update_time")
        longAdapter.toJson(writer, checkedValue.updateTime)
        writer.name("project_create_source")
        stringAdapter.toJson(writer, checkedValue.projectCreateSource)
        writer.endObject()
    }

    override fun toString(): String {
        // The capacity of 48 equals the length of the fixed label.
        return StringBuilder(48).append(
            "GeneratedJsonAdapter(FlutterShotSummaryResponse)"
        ).toString()
    }
}
