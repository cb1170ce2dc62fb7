/*
 * Converts Subtitle objects to and from JSON objects with snake_case keys for Moshi. fromJson
 * reads each known key into a local, skips unknown keys, builds the Subtitle through a uuid
 * constructor, then assigns only the properties that appeared, so absent keys keep the values the
 * new object starts with. toJson writes every property under the same keys in one fixed order. The
 * member adapters are resolved once from the supplied Moshi and shared by both directions, and the
 * constructor needed when uuid is absent is cached across calls.
 */
package com.rennovel.base.tedit.model

import android.graphics.RectF
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor
import com.squareup.moshi.JsonReader
import com.squareup.moshi.Moshi
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonWriter

class SubtitleJsonAdapter(moshi: Moshi) : JsonAdapter<Subtitle>() {

    /**
     * The index of each name here is the branch number in fromJson's when, so reordering or
     * inserting names means renumbering those branches; the names also match the keys toJson
     * writes.
     */
    private val options: JsonReader.Options = JsonReader.Options.of(
        "uuid", "style_name", "font_name", "font_size", "text", "scale", "valid",
        "render_order","display", "is_default", "position_x", "position_y", "bounds",
        "rotation_degree", "transparency", "layer", "order", "display_timestamp_ms",
        "display_duration_ms", "start_index", "end_index"
    )

    /**
     * Adapters are looked up once, when this adapter is built, so a type the Moshi instance cannot
     * handle makes construction fail rather than the first read or write.
     */
    private val stringAdapter: JsonAdapter<String> =
        moshi.adapter(String::class.java, emptySet(), "uuid")
    private val floatAdapter: JsonAdapter<Float> =
        moshi.adapter(Float::class.java, emptySet(), "fontSize")
    private val booleanAdapter: JsonAdapter<Boolean> =
        moshi.adapter(Boolean::class.java, emptySet(), "valid")
    private val intAdapter: JsonAdapter<Int> =
        moshi.adapter(Int::class.java, emptySet(), "renderOrder")
    /**
     * Boxed Float type, used only for the two position fields because they may hold null.
     */
    private val nullableFloatAdapter: JsonAdapter<Float?> =
        moshi.adapter(Float::class.javaObjectType, emptySet(), "positionX")
    private val rectFAdapter: JsonAdapter<RectF> =
        moshi.adapter(RectF::class.java, emptySet(), "bound")
    private val doubleAdapter: JsonAdapter<Double> =
        moshi.adapter(Double::class.java, emptySet(), "transparency")
    private val layerAdapter: JsonAdapter<Layer> =
        moshi.adapter(Layer::class.java, emptySet(), "layer")

    @Volatile
    private var constructorRef: Constructor<Subtitle>? = null

    override fun fromJson(reader: JsonReader): Subtitle {
        // Every local starts as null, so after the loop a null means the key was absent and the
        // value of the constructed object is kept.
        var uuid: String? = null
        var fontStyleName: String? = null
        var fontName: String? = null
        var fontSize: Float? = null
        var text: String? = null
        var scale: Float? = null
        var valid: Boolean? = null
        var renderOrder: Int? = null
        var display: Boolean? = null
        var isDefault: Boolean? = null
        var positionX: Float? = null
        // Null is a legal position value, so a separate flag tells an absent key apart from a key
        // given as null.
        var positionXSet = false
        var positionY: Float? = null
        var positionYSet = false
        var bound: RectF? = null
        var rotationDegree: Float? = null
        var transparency: Double? = null
        var layer: Layer? = null
        var order: Int? = null
        var displayTimestampMs: Int? = null
        var displayDurationMs: Int? = null
        var teditStartPosition: Int? = null
        var teditEndPosition: Int? = null

        reader.beginObject()
        // Bit 0 stands for the uuid constructor parameter, where a set bit means use its default;
        // reading uuid clears it, turning -1 into -2.
        var mask = -1
        while (reader.hasNext()) {
            when(reader.selectName(options)) {
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
                0 -> {
                    // A JSON null for uuid or any other non-nullable key throws a
                    // JsonDataException naming both the property and the JSON key; a repeated key
                    // overwrites the value read earlier.
                    uuid = stringAdapter.fromJson(reader)
                        ?: throw Util.unexpectedNull("uuid", "uuid", reader)
                    mask = mask and 0x1.inv()
                }
                1 -> fontStyleName = stringAdapter.fromJson(reader)
                    ?: throw Util.unexpectedNull("fontStyleName", "style_name", reader)
                2 -> fontName = stringAdapter.fromJson(reader)
                    ?: throw Util.unexpectedNull("fontName", "font_name", reader)
                3 -> fontSize = floatAdapter.fromJson(reader)
                    ?: throw Util.unexpectedNull("fontSize", "font_size", reader)
                4 -> text = stringAdapter.fromJson(reader)
                    ?: throw Util.unexpectedNull("text", "text", reader)
                5 -> scale = floatAdapter.fromJson(reader)
                    ?: throw Util.unexpectedNull("scale", "scale", reader)
                6 -> valid = booleanAdapter.fromJson(reader)
                    ?: throw Util.unexpectedNull("valid", "valid", reader)
                7 -> renderOrder = intAdapter.fromJson(reader)
                    ?: throw Util.unexpectedNull("renderOrder", "render_order", reader)
                8 -> display = booleanAdapter.fromJson(reader)
                 ?: throw Util.unexpectedNull("display", "display", reader)
                9 -> isDefault = booleanAdapter.fromJson(reader)
                 ?: throw Util.unexpectedNull("isDefault", "is_default", reader)
                10 -> {
                    // Unlike the other fields, a null read here is kept and later assigned.
                    positionX = nullableFloatAdapter.fromJson(reader)
                    positionXSet = true
                }
                11 -> {
                    positionY = nullableFloatAdapter.fromJson(reader)
                    positionYSet = true
                }
                12 -> bound = rectFAdapter.fromJson(reader)
                    ?: throw Util.unexpectedNull("bound", "bounds", reader)
                13 -> rotationDegree = floatAdapter.fromJson(reader)
                    ?: throw Util.unexpectedNull("rotationDegree", "rotation_degree", reader)
                14 -> transparency = doubleAdapter.fromJson(reader)
                    ?: throw Util.unexpectedNull("transparency", "transparency", reader)
                15 -> layer = layerAdapter.fromJson(reader) ?: throw Util.unexpectedNull("layer", "layer", reader)
                16 -> order = intAdapter.fromJson(reader)
                    ?: throw Util.unexpectedNull("order", "order", reader)
                17 -> displayTimestampMs = intAdapter.fromJson(reader)
                    ?: throw Util.unexpectedNull("displayTimestampMs", "display_timestamp_ms", reader)
                18 -> displayDurationMs = intAdapter.fromJson(reader)
                    ?: throw Util.unexpectedNull("displayDurationMs", "display_duration_ms", reader)
                19 -> teditStartPosition = intAdapter.fromJson(reader)
                    ?: throw Util.unexpectedNull("teditStartPosition", "start_index", reader)
                20 -> teditEndPosition = intAdapter.fromJson(reader)
                    ?: throw Util.unexpectedNull("teditEndPosition", "end_index", reader)
            }
        }

        reader.endObject()
        // -2 means uuid was read, so the plain one-argument constructor is enough. Otherwise the
        // mask is still -1, and the synthetic constructor is called with bit 0 set, so Subtitle's
        // declared default uuid is used and the null passed for uuid is ignored.
        val result = if (mask == -0x2) {
            Subtitle(uuid as String)
        } else {
            // The synthetic default-arguments constructor is looked up once and cached
            val localConstructor = constructorRef ?: Subtitle::class.java.getDeclaredConstructor(String::class.java,
                Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER).also { constructorRef = it }
            localConstructor.newInstance(uuid, mask, null)
        }

        // Each value that was read replaces the constructed one, while a null local writes back
        // the current value unchanged; JSON holding only uuid and text yields a Subtitle whose
        // other properties keep their defaults.
        result.styleName = fontStyleName ?: result.styleName
        result.fontName = fontName ?: result.fontName
        result.fontSize = fontSize ?: result.fontSize
        result.text = text ?: result.text
        result.scale = scale ?: result.scale
        result.valid = valid ?: result.valid
        result.renderOrder = renderOrder ?: result.renderOrder
        result.display = display ?: result.display
        result.isDefault = isDefault ?: result.isDefault
        // Assigned only when the key appeared, so {"position_x": null} clears positionX while a
        // missing key keeps the default.
        if (positionXSet) {
            result.positionX = positionX
        }
        if (positionYSet) {
            result.positionY = positionY
        }
        result.bound = bound ?: result.bound
        result.rotationDegree = rotationDegree ?: result.rotationDegree
        result.transparency = transparency ?: result.transparency
        result.layer = layer ?: result.layer
        result.order = order ?: result.order
        result.displayTimestampMs = displayTimestampMs ?: result.displayTimestampMs
        result.displayDurationMs = displayDurationMs ?: result.displayDurationMs
        result.teditStartPosition = teditStartPosition ?: result.teditStartPosition
        result.teditEndPosition = teditEndPosition ?: result.teditEndPosition

        return result
    }

    override fun toJson(writer: JsonWriter, value: Subtitle?) {
        // A null Subtitle is rejected here; callers that must write null wrap this adapter with
        // nullSafe().
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        // All 21 keys are written unconditionally, in the same order as options, so output read
        // back by fromJson sets every property.
        writer.beginObject()

        // UUID
        writer.name("uuid")
        stringAdapter.toJson(writer, value.uuid)

        // Style Name
        writer.name("style_name")
        stringAdapter.toJson(writer, value.styleName)

        // Font Name
        writer.name("font_name")
        stringAdapter.toJson(writer, value.fontName)

        // Font Size
        writer.name("font_size")
        floatAdapter.toJson(writer, value.fontSize)

        // Text
        writer.name("text")
        stringAdapter.toJson(writer, value.text)

        // Scale
        writer.name("scale")
        floatAdapter.toJson(writer, value.scale)

        // Valid
        writer.name("valid")
        booleanAdapter.toJson(writer, value.valid)

        // Render Order
        writer.name("render_order")
        intAdapter.toJson(writer, value.renderOrder)

        // Display
        writer.name("display")
        booleanAdapter.toJson(writer, value.display)

        // Default
        writer.name("is_default")
        booleanAdapter.toJson(writer, value.isDefault)

        // Position X
        writer.name("position_x")
        // positionX may be null; the boxed adapter writes it as JSON null.
        nullableFloatAdapter.toJson(writer, value.positionX)

        // Position Y
        writer.name("position_y")
        nullableFloatAdapter.toJson(writer, value.positionY)

        // Bounds
        writer.name("bounds")
        // The JSON shape of bounds is whatever the RectF adapter supplied by Moshi produces.
        rectFAdapter.toJson(writer, value.bound)

        // Rotation Degree
        writer.name("rotation_degree")
        floatAdapter.toJson(writer, value.rotationDegree)

        // Transparency
        writer.name("transparency")
        doubleAdapter.toJson(writer, value.transparency)

        // Layer
        writer.name("layer")
        layerAdapter.toJson(writer, value.layer)

        // Order
        writer.name("order")
        intAdapter.toJson(writer, value.order)

        // Display Timestamp Ms
        writer.name("display_timestamp_ms")
        intAdapter.toJson(writer, value.displayTimestampMs)

        // Display Duration Ms
        writer.name("display_duration_ms")
        intAdapter.toJson(writer, value.displayDurationMs)

        // Tedit Start Position
        writer.name("start_index")
        intAdapter.toJson(writer, value.teditStartPosition)

        // Tedit End Position
        writer.name("end_index")
        intAdapter.toJson(writer, value.teditEndPosition)

        writer.endObject()
    }

    override fun toString(): String {
        // Fixed label used when the adapter is printed, such as in debugging or error output.
        return StringBuilder(30).append("GeneratedJsonAdapter(Subtitle)").toString()
    }
}
