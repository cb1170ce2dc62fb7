/*
 * Reads and writes a BulkEvent as a flat JSON object with three required string fields. fromJson
 * matches each key to its index in options and fills a local variable. It builds the event only
 * after the object closes and all three were seen. toJson writes the same keys in the same fixed
 * order.
 */
package com.rennovel.foundation.bi

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class BulkEventJsonAdapter(
    moshi: Moshi
) : JsonAdapter<BulkEvent>() {

    /**
     * selectName returns 0, 1 or 2 by position in this list, and the when branches below rely on
     * that, so the order must stay in step.
     */
    private val options: JsonReader.Options = JsonReader.Options.of(
        "eventId", "metadataJson", "payloadJson"
    )

    private val stringAdapter: JsonAdapter<String> = moshi.adapter(
        String::class.java, emptySet(), "eventId"
    )

    override fun fromJson(reader: JsonReader): BulkEvent {
        var eventId: String? = null
        var metadataJson: String? = null
        var payloadJson: String? = null

        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                // An explicit JSON null is rejected at once. An absent key is only reported after
                // endObject, by missingProperty.
                0 -> eventId = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("eventId", "eventId", reader)
                1 -> metadataJson = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("metadataJson", "metadataJson", reader)
                2 -> payloadJson = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("payloadJson", "payloadJson", reader)
                -1 -> {
                    // Unknown keys are skipped together with their values, so extra fields in the
                    // input are ignored rather than failing.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()

        return BulkEvent(
            eventId ?: throw Util.missingProperty("eventId", "eventId", reader),
            metadataJson ?: throw Util.missingProperty("metadataJson", "metadataJson", reader),
            payloadJson ?: throw Util.missingProperty("payloadJson", "payloadJson", reader)
        )
    }

    override fun toJson(writer: JsonWriter, value: BulkEvent?) {
        if (value == null) {
            // A null event is never written as JSON null here; callers that need that must wrap
            // the adapter with nullSafe.
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("eventId")
        stringAdapter.toJson(writer, value.eventId)
        writer.name("metadataJson")
        stringAdapter.toJson(writer, value.metadataJson)
        writer.name("payloadJson")
        stringAdapter.toJson(writer, value.payloadJson)
        writer.endObject()
    }

    override fun toString(): String = "GeneratedJsonAdapter(BulkEvent)"
}
