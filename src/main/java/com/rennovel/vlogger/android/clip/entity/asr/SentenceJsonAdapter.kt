/*
 * Converts a Sentence to and from a JSON object with the keys displayText, phrases, pts and
 * duration, using Moshi's streaming reader and writer. The constructor builds one child adapter
 * per value type from the given Moshi instance. fromJson walks the object once, matches each key
 * to its index in options, hands the value to the matching child adapter and keeps the result in a
 * local nullable variable. After the object closes, all four values must be present. toJson writes
 * the same four keys in a fixed order.
 */
package com.rennovel.vlogger.android.clip.entity.asr

import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util

/**
 * JSON 结构
 * {
 * "displayText": "巴士。",
 * "duration": 2120,
 * "phrases": [ ... ],
 * "pts": 120
 * }
 */
class SentenceJsonAdapter(moshi: Moshi) : JsonAdapter<Sentence>() {
    /**
     * The position of each name here is the index that selectName returns, so the when branches in
     * fromJson depend on this order: 0 is displayText, 1 is phrases, 2 is pts and 3 is duration.
     */
    private val options: JsonReader.Options = JsonReader.Options.of(
        "displayText",
        "phrases",
        "pts",
        "duration",
    )
    private val displayTextAdapter =
        moshi.adapter<String>(String::class.java, emptySet(), "displayText")
    /**
     * MutableList::class.java is java.util.List, so this asks Moshi for an adapter of
     * List<Phrase>, which parses each element with the adapter registered for Phrase.
     */
    private val phrasesAdapter = moshi.adapter<List<Phrase>>(Types.newParameterizedType(MutableList::class.java, Phrase::class.java), emptySet(), "phrases")
    /**
     * Both pts and duration are Long values, so this single adapter reads and writes both of them.
     */
    private val ptsAdapter =
        moshi.adapter<Long>(Long::class.java, emptySet(), "pts")

    override fun fromJson(reader: JsonReader): Sentence {
        var displayText: String? = null
        var phrases: MutableList<Phrase>? = null
        var pts: Long? = null
        var duration: Long? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(this.options)) {
                -1 -> {
                    // Unknown keys are skipped along with their values, so extra fields in the
                    // input do not make parsing fail.
                    reader.skipName()
                    reader.skipValue()
                }

                // A key that is present with an explicit JSON null throws unexpectedNull at once.
                // A key that is absent is caught later by missingProperty.
                0 -> displayText = this.displayTextAdapter.fromJson(reader) as String? ?: throw Util.unexpectedNull(
                    "displayText",
                    "displayText",
                    reader,
                )

                1 -> phrases = this.phrasesAdapter.fromJson(reader) as MutableList<Phrase>? ?: throw Util.unexpectedNull(
                    "phrases",
                    "phrases",
                    reader,
                )

                2 -> pts = this.ptsAdapter.fromJson(reader) as Long? ?: throw Util.unexpectedNull(
                    "pts",
                    "pts",
                    reader,
                )

                // duration reuses the Long adapter that pts uses.
                3 -> duration = this.ptsAdapter.fromJson(reader) as Long? ?: throw Util.unexpectedNull(
                    "duration",
                    "duration",
                    reader,
                )
            }
        }
        reader.endObject()
        // This check runs after endObject. If several keys are missing, the first one in argument
        // order is reported. For example, an object holding only displayText throws for phrases.
        return Sentence(
            displayText = displayText ?: throw Util.missingProperty(
                "displayText",
                "displayText",
                reader,
            ),
            phrases = phrases ?: throw Util.missingProperty("phrases", "phrases", reader),
            pts = pts ?: throw Util.missingProperty("pts", "pts", reader),
            duration = duration ?: throw Util.missingProperty("duration", "duration", reader),
        )
    }

    /**
     * A null Sentence is rejected. A caller that needs to write null must use the nullSafe()
     * wrapper.
     */
    override fun toJson(writer: JsonWriter, value_: Sentence?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }

        writer.beginObject()
        writer.name("displayText")
        this.displayTextAdapter.toJson(writer, value_.displayText)
        writer.name("phrases")
        this.phrasesAdapter.toJson(writer, value_.phrases)
        writer.name("pts")
        this.ptsAdapter.toJson(writer, value_.pts)
        writer.name("duration")
        this.ptsAdapter.toJson(writer, value_.duration)
        writer.endObject()
    }

    override fun toString(): String {
        return StringBuilder(30).append("GeneratedJsonAdapter(Sentence)").toString()
    }
}
