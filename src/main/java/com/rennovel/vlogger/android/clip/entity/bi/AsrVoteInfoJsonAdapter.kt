/*
 * Reads and writes AsrVoteInfo as a JSON object with the keys languageCode, vendor and
 * requiresVote, using Moshi's streaming API. fromJson matches each key by its index in options and
 * skips unknown keys. It requires all three keys to be present and non-null before it builds the
 * object. toJson writes the three keys in the same order as options and throws on a null value.
 */
package com.rennovel.vlogger.android.clip.entity.bi

import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class AsrVoteInfoJsonAdapter(moshi: Moshi) : JsonAdapter<AsrVoteInfo>() {
    /**
     * selectName returns the index of the matched name: 0 is languageCode, 1 is vendor and 2 is
     * requiresVote. Reordering this list means changing the when branches too.
     */
    private val options: JsonReader.Options = JsonReader.Options.of(
        "languageCode",
        "vendor",
        "requiresVote",
    )
    /**
     * One String adapter serves both languageCode and vendor.
     */
    private val stringAdapter =
        moshi.adapter<String>(String::class.java, emptySet(), "languageCode")
    private val booleanAdapter =
        moshi.adapter<Boolean>(Boolean::class.java, emptySet(), "requiresVote")

    override fun fromJson(reader: JsonReader): AsrVoteInfo {
        var languageCode: String? = null
        var vendor: String? = null
        var requiresVote: Boolean? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(this.options)) {
                -1 -> {
                    // Unrecognised keys are skipped with their values instead of causing an error.
                    reader.skipName()
                    reader.skipValue()
                }

                0 -> languageCode = this.stringAdapter.fromJson(reader) as String? ?: throw Util.unexpectedNull(
                    "languageCode",
                    "languageCode",
                    reader,
                )

                1 -> vendor = this.stringAdapter.fromJson(reader) as String? ?: throw Util.unexpectedNull(
                    "vendor",
                    "vendor",
                    reader,
                )

                // An explicit null fails here instead of defaulting. For example, "requiresVote":
                // null throws unexpectedNull.
                2 -> requiresVote = this.booleanAdapter.fromJson(reader) as Boolean? ?: throw Util.unexpectedNull(
                    "requiresVote",
                    "requiresVote",
                    reader,
                )
            }
        }
        reader.endObject()
        // All three keys are required. For example, {"languageCode":"en","vendor":"x"} reaches
        // this point with requiresVote still null and throws missingProperty for it.
        return AsrVoteInfo(
            languageCode = languageCode ?: throw Util.missingProperty(
                "languageCode",
                "languageCode",
                reader,
            ),
            vendor = vendor ?: throw Util.missingProperty("vendor", "vendor", reader),
            requiresVote = requiresVote ?: throw Util.missingProperty(
                "requiresVote",
                "requiresVote",
                reader,
            ),
        )
    }

    /**
     * Writing null throws. Wrap the adapter with nullSafe() to allow null values.
     */
    override fun toJson(writer: JsonWriter, value_: AsrVoteInfo?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }

        writer.beginObject()
        writer.name("languageCode")
        this.stringAdapter.toJson(writer, value_.languageCode)
        writer.name("vendor")
        this.stringAdapter.toJson(writer, value_.vendor)
        writer.name("requiresVote")
        this.booleanAdapter.toJson(writer, (value_.requiresVote))
        writer.endObject()
    }

    override fun toString(): String {
        return StringBuilder(33).append("GeneratedJsonAdapter(AsrVoteInfo)").toString()
    }
}
