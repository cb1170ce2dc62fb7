/*
 * Turns ScriptDialog into a JSON object with the keys start_idx, end_idx, role, timestamps and
 * valid, and back again. fromJson collects each known key into a local and rejects an explicit
 * JSON null for any of them. It skips unknown keys, then builds a default ScriptDialog and
 * overwrites only the fields whose keys appeared. toJson always writes all five keys in a fixed
 * order and refuses a null dialog.
 */
package com.rennovel.base.script

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class ScriptDialogJsonAdapter(
    moshi: Moshi,
) : JsonAdapter<ScriptDialog>() {
    /**
     * The position of each name is the number selectName returns, so reordering this list means
     * renumbering the branches in fromJson.
     */
    private val options: JsonReader.Options =
        JsonReader.Options.of("start_idx", "end_idx", "role", "timestamps", "valid")

    private val intAdapter: JsonAdapter<Int> =
        moshi.adapter(Int::class.javaPrimitiveType!!, emptySet(), "startIndex")

    private val stringAdapter: JsonAdapter<String> =
        moshi.adapter(String::class.java, emptySet(), "role")

    private val intArrayAdapter: JsonAdapter<IntArray> =
        moshi.adapter(IntArray::class.java, emptySet(), "timestamps")

    private val booleanAdapter: JsonAdapter<Boolean> =
        moshi.adapter(Boolean::class.javaPrimitiveType!!, emptySet(), "valid")

    /**
     * Each local stays null until its key is read, which is how a missing key is told apart from a
     * supplied one.
     */
    override fun fromJson(reader: JsonReader): ScriptDialog {
        var startIndex: Int? = null
        var endIndex: Int? = null
        var role: String? = null
        var timestamps: IntArray? = null
        var valid: Boolean? = null

        reader.beginObject()
        // If a key repeats, the later value overwrites the earlier one.
        while (reader.hasNext()) {
            // selectName returns -1 for any name not in options.
            when (reader.selectName(options)) {
                0 -> {
                    startIndex = intAdapter.fromJson(reader) 
                        ?: throw Util.unexpectedNull("startIndex", "start_idx", reader)
                }
                1 -> {
                    endIndex = intAdapter.fromJson(reader) 
                        ?: throw Util.unexpectedNull("endIndex", "end_idx", reader)
                }
                2 -> {
                    role = stringAdapter.fromJson(reader) 
                        ?: throw Util.unexpectedNull("role", "role", reader)
                }
                3 -> {
                    timestamps = intArrayAdapter.fromJson(reader) 
                        ?: throw Util.unexpectedNull("timestamps", "timestamps", reader)
                }
                4 -> {
                    valid = booleanAdapter.fromJson(reader) 
                        ?: throw Util.unexpectedNull("valid", "valid", reader)
                }
                -1 -> {
                    // skipValue drops the whole value of an unknown key, nested objects and arrays
                    // included, so parsing resumes at the next key.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()

        // ScriptDialog has only a no-argument constructor, so defaults come from the new instance;
        // with no keys at all, role stays "host" and valid stays true.
        val result = ScriptDialog()
        result.startIndex = startIndex ?: result.startIndex
        result.endIndex = endIndex ?: result.endIndex
        result.role = role ?: result.role
        result.timestamps = timestamps ?: result.timestamps
        result.valid = valid ?: result.valid
        return result
    }

    /**
     * The transient fields, length and the computed timestamp properties are not written, so they
     * do not survive a round trip.
     */
    override fun toJson(writer: JsonWriter, value: ScriptDialog?) {
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("start_idx")
        intAdapter.toJson(writer, value.startIndex)
        
        writer.name("end_idx")
        intAdapter.toJson(writer, value.endIndex)
        
        writer.name("role")
        stringAdapter.toJson(writer, value.role)
        
        writer.name("timestamps")
        intArrayAdapter.toJson(writer, value.timestamps)
        
        writer.name("valid")
        booleanAdapter.toJson(writer, value.valid)
        
        writer.endObject()
    }

    override fun toString(): String {
        return "GeneratedJsonAdapter(ScriptDialog)"
    }
}
