/*
 * Converts Element to and from a JSON object with snake_case keys through Moshi, using one
 * delegate adapter per value type taken from the given Moshi instance. Reading gathers each known
 * key into a nullable local, then builds the Element from uuid and copies in only the values that
 * appeared, so absent keys keep the Element's own defaults. Writing emits all twelve keys in one
 * fixed order. uuid is the only required key, and an explicit null is accepted only for the two
 * position keys.
 */
package com.rennovel.base.tedit.model

import android.graphics.RectF
import com.squareup.moshi.JsonReader
import com.squareup.moshi.Moshi
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.internal.Util

@Suppress("UnsafeCallOnNullableType")
class ElementJsonAdapter(moshi: Moshi) : JsonAdapter<Element>() {
    /**
     * Each name's index here is what selectName returns and what the when branches in fromJson
     * match on, so renaming or reordering an entry means changing the matching branch too.
     */
    private val options: JsonReader.Options = JsonReader.Options
        .of("uuid",
            "position_x",
            "position_y",
            "bounds",
            "rotation_degree",
            "transparency",
            "layer",
            "order",
            "display_timestamp_ms",
            "display_duration_ms",
            "start_index",
            "end_index")

    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java,
        emptySet(), "uuid")

    /**
     * Boxed Float, so a JSON null reads as null and a null position writes as null; both position
     * keys share it.
     */
    private val floatAdapter: JsonAdapter<Float?> = moshi.adapter(Float::class.javaObjectType,
        emptySet(), "positionX")

    private val rectFAdapter: JsonAdapter<RectF> = moshi.adapter(RectF::class.java,
        emptySet(), "bound")

    /**
     * Primitive float type, so rotation cannot be null, unlike the positions.
     */
    private val rotationDegreeAdapter: JsonAdapter<Float> = moshi.adapter(Float::class.javaPrimitiveType,
        emptySet(), "rotationDegree")

    private val doubleAdapter: JsonAdapter<Double> = moshi.adapter(Double::class.javaPrimitiveType,
        emptySet(), "transparency")

    private val layerAdapter: JsonAdapter<Layer> = moshi.adapter(Layer::class.java,
        emptySet(), "layer")

    /**
     * Shared by order, both display timings and the start and end positions.
     */
    private val intAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.javaPrimitiveType,
        emptySet(), "order")

    /**
     * Expects the reader at the start of an object and consumes it through the matching end,
     * skipping keys not in options.
     */
    override fun fromJson(reader: JsonReader): Element {
        var uuid: String? = null
        var positionX: Float? = null
        var positionY: Float? = null
        var bound: RectF? = null
        var rotationDegree: Float? = null // null check for primitive type
        var transparency: Double? = null
        var layer: Layer? = null
        var order: Int? = null
        var displayTimestampMs: Int? = null
        var displayDurationMs: Int? = null
        var teditStartPosition: Int? = null
        var teditEndPosition: Int? = null
        // These flags record that a position key appeared at all, because null is a legal position
        // value and the local alone cannot tell an explicit null from a missing key.
        var hasPositionX = false
        var hasPositionY = false
        reader.beginObject()

        while (reader.hasNext()) {
            // A repeated key is read again and overwrites the earlier value, so its last
            // occurrence wins.
            when (reader.selectName(options)) {
                0 -> uuid = stringAdapter.fromJson(reader)
                    ?: throw Util.unexpectedNull("uuid", "uuid", reader)
                1 -> {
                    positionX = floatAdapter.fromJson(reader)
                    hasPositionX = true
                }
                2 -> {
                    positionY = floatAdapter.fromJson(reader)
                    hasPositionY = true
                }
                3 -> bound = rectFAdapter.fromJson(reader)
                    ?: throw Util.unexpectedNull("bound", "bounds", reader)
                4 -> rotationDegree = rotationDegreeAdapter.fromJson(reader)
                    ?: throw Util.unexpectedNull("rotationDegree", "rotation_degree", reader)
                5 -> transparency = doubleAdapter.fromJson(reader)
                    ?: throw Util.unexpectedNull("transparency", "transparency", reader)
                6 -> layer = layerAdapter.fromJson(reader)
                    ?: throw Util.unexpectedNull("layer", "layer", reader)
                7 -> order = intAdapter.fromJson(reader)
                    ?: throw Util.unexpectedNull("order", "order", reader)
                8 -> displayTimestampMs = intAdapter.fromJson(reader)
                    ?: throw Util.unexpectedNull("displayTimestampMs",
                        "display_timestamp_ms", reader)
                9 -> displayDurationMs = intAdapter.fromJson(reader)
                    ?: throw Util.unexpectedNull("displayDurationMs",
                        "display_duration_ms", reader)
                10 -> teditStartPosition = intAdapter.fromJson(reader)
                    ?: throw Util.unexpectedNull("teditStartPosition",
                        "start_index", reader)
                11 -> teditEndPosition = intAdapter.fromJson(reader)
                    ?: throw Util.unexpectedNull("teditEndPosition",
                        "end_index", reader)
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // A missing uuid is reported only after the whole object has been consumed.
        return Element(uuid ?: throw Util.missingProperty("uuid",
            "uuid", reader)).apply {
            if (hasPositionX) this.positionX = positionX
            if (hasPositionY) this.positionY = positionY
            // Absent keys keep what the new Element already holds; for example, JSON without
            // end_index leaves teditEndPosition at Int.MAX_VALUE, and JSON without transparency
            // leaves 1.0.
            this.bound = bound ?: this.bound
            this.rotationDegree = rotationDegree ?: this.rotationDegree
            this.transparency = transparency ?: this.transparency
            this.layer = layer ?: this.layer
            this.order = order ?: this.order
            this.displayTimestampMs = displayTimestampMs ?: this.displayTimestampMs
            this.displayDurationMs = displayDurationMs ?: this.displayDurationMs
            this.teditStartPosition = teditStartPosition ?: this.teditStartPosition
            this.teditEndPosition = teditEndPosition ?: this.teditEndPosition
        }
    }

    /**
     * Key names and order mirror the options list, so every key written here is one fromJson
     * recognises.
     */
    override fun toJson(writer: JsonWriter, value: Element?) {
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("uuid")
        stringAdapter.toJson(writer, value.uuid)
        writer.name("position_x")
        floatAdapter.toJson(writer, value.positionX)
        writer.name("position_y")
        floatAdapter.toJson(writer, value.positionY)
        writer.name("bounds")
        rectFAdapter.toJson(writer, value.bound)
        writer.name("rotation_degree")
        rotationDegreeAdapter.toJson(writer, value.rotationDegree)
        writer.name("transparency")
        doubleAdapter.toJson(writer, value.transparency)
        writer.name("layer")
        layerAdapter.toJson(writer, value.layer)
        writer.name("order")
        intAdapter.toJson(writer, value.order)
        writer.name("display_timestamp_ms")
        intAdapter.toJson(writer, value.displayTimestampMs)
        writer.name("display_duration_ms")
        intAdapter.toJson(writer, value.displayDurationMs)
        writer.name("start_index")
        intAdapter.toJson(writer, value.teditStartPosition)
        writer.name("end_index")
        intAdapter.toJson(writer, value.teditEndPosition)
        writer.endObject()
    }

    override fun toString(): String {
        // Capacity 29 equals the length of the result, GeneratedJsonAdapter(Element).
        return buildString(29) { append("GeneratedJsonAdapter(").append("Element").append(')') }
    }
}
