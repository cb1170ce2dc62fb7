/*
 * Reads and writes Background as a JSON object with twenty snake_case keys covering its own fields
 * and also position, bounds, rotation, transparency, layer, order, timing and start and end
 * indices. fromJson gathers values into locals. It tracks with _set flags which nullable keys were
 * present and with the mask0 bitmask whether uuid was supplied. It builds the object through
 * either the plain constructor or a reflective default-argument one, then copies over only what
 * the JSON supplied. toJson writes every key in the same order as options.
 */
package com.rennovel.base.tedit.model

import android.graphics.RectF
import com.rennovel.foundation.network.response.VirtualBackgroundAsset
import java.lang.reflect.Constructor
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class BackgroundJsonAdapter(
    moshi: Moshi,
) : JsonAdapter<Background>() {
    /**
     * Each name's index is the branch number in fromJson's when, so both must stay in step.
     */
    private val options: JsonReader.Options =
        JsonReader.Options.of(
            "uuid",
            "asset_id",
            "asset_name",
            "remote_url",
            "local_path",
            "media_type",
            "width",
            "height",
            "display",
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
            "end_index",
        )

    private val stringAdapter: JsonAdapter<String> =
        moshi.adapter(String::class.java, emptySet(), "uuid")

    /**
     * Same String type as stringAdapter but nullable, so a JSON null is accepted and stored rather
     * than rejected.
     */
    private val optionalStringAdapter: JsonAdapter<String?> =
        moshi.adapter(String::class.java, emptySet(), "assetId")

    private val mimeTypeAdapter: JsonAdapter<VirtualBackgroundAsset.Type> =
        moshi.adapter(VirtualBackgroundAsset.Type::class.java, emptySet(), "mimeType")

    private val intAdapter: JsonAdapter<Int> =
        moshi.adapter(Int::class.javaPrimitiveType!!, emptySet(), "width")

    private val booleanAdapter: JsonAdapter<Boolean> =
        moshi.adapter(Boolean::class.javaPrimitiveType!!, emptySet(), "display")

    /**
     * Boxed Float rather than the primitive, so position_x and position_y can carry null in both
     * directions.
     */
    private val floatAdapter: JsonAdapter<Float?> =
        moshi.adapter(Float::class.javaObjectType, emptySet(), "positionX")

    /**
     * Like the other adapters this one is looked up during construction, so a Moshi that cannot
     * supply a RectF adapter fails when BackgroundJsonAdapter is created, not on first use.
     */
    private val rectFAdapter: JsonAdapter<RectF> =
        moshi.adapter(RectF::class.java, emptySet(), "bound")

    /**
     * A non-null primitive float adapter, used only for rotation_degree despite its name.
     */
    private val constructorRef: JsonAdapter<Float> =
        moshi.adapter(Float::class.javaPrimitiveType!!, emptySet(), "rotationDegree")

    private val doubleAdapter: JsonAdapter<Double> =
        moshi.adapter(Double::class.javaPrimitiveType!!, emptySet(), "transparency")

    private val layerAdapter: JsonAdapter<Layer> =
        moshi.adapter(Layer::class.java, emptySet(), "layer")

    // Cached synthetic constructor that fills in the default uuid
    @Volatile
    private var nullableConstructorRef: Constructor<Background>? = null

    /**
     * Non-null keys throw from Util.unexpectedNull on an explicit JSON null, while the six
     * nullable keys take the null as a value.
     */
    override fun fromJson(reader: JsonReader): Background {
        var uuid: String? = null
        var assetId: String? = null
        // The flag records presence apart from value: {"asset_id": null} sets assetId to null,
        // whereas leaving the key out keeps whatever the new instance already holds.
        var assetId_set = false
        var assetName: String? = null
        var assetName_set = false
        var remoteUrl: String? = null
        var remoteUrl_set = false
        var localPath: String? = null
        var localPath_set = false
        var mimeType: VirtualBackgroundAsset.Type? = null
        var width: Int? = null
        var height: Int? = null
        var display: Boolean? = null
        var positionX: Float? = null
        var positionX_set = false
        var positionY: Float? = null
        var positionY_set = false
        var bound: RectF? = null
        var rotationDegree: Float? = null
        var transparency: Double? = null
        var layer: Layer? = null
        var order: Int? = null
        var displayTimestampMs: Int? = null
        var displayDurationMs: Int? = null
        var teditStartPosition: Int? = null
        var teditEndPosition: Int? = null
        // Bit 0 is cleared once "uuid" is read; -2 means the primary constructor can be used
        var mask0 = -1

        reader.beginObject()
        while (reader.hasNext()) {
            // A repeated key overwrites the earlier value, and -1 marks any name not in options.
            when (reader.selectName(options)) {
                0 -> {
                    uuid = stringAdapter.fromJson(reader) 
                        ?: throw Util.unexpectedNull("uuid", "uuid", reader)
                    // -1 has every bit set; masking with 0xfffffffe clears only bit 0, giving -2,
                    // which tells construction that uuid was supplied and its default must not
                    // apply.
                    mask0 = mask0 and 0xfffffffe.toInt()
                }
                1 -> {
                    assetId = optionalStringAdapter.fromJson(reader)
                    assetId_set = true
                }
                2 -> {
                    assetName = optionalStringAdapter.fromJson(reader)
                    assetName_set = true
                }
                3 -> {
                    remoteUrl = optionalStringAdapter.fromJson(reader)
                    remoteUrl_set = true
                }
                4 -> {
                    localPath = optionalStringAdapter.fromJson(reader)
                    localPath_set = true
                }
                5 -> {
                    mimeType = mimeTypeAdapter.fromJson(reader) 
                        ?: throw Util.unexpectedNull("mimeType", "media_type", reader)
                }
                6 -> {
                    width = intAdapter.fromJson(reader) 
                        ?: throw Util.unexpectedNull("width", "width", reader)
                }
                7 -> {
                    height = intAdapter.fromJson(reader) 
                        ?: throw Util.unexpectedNull("height", "height", reader)
                }
                8 -> {
                    display = booleanAdapter.fromJson(reader) 
                        ?: throw Util.unexpectedNull("display", "display", reader)
                }
                9 -> {
                    positionX = floatAdapter.fromJson(reader)
                    positionX_set = true
                }
                10 -> {
                    positionY = floatAdapter.fromJson(reader)
                    positionY_set = true
                }
                11 -> {
                    bound = rectFAdapter.fromJson(reader) 
                        ?: throw Util.unexpectedNull("bound", "bounds", reader)
                }
                12 -> {
                    rotationDegree = constructorRef.fromJson(reader) 
                        ?: throw Util.unexpectedNull("rotationDegree", "rotation_degree", reader)
                }
                13 -> {
                    transparency = doubleAdapter.fromJson(reader) 
                        ?: throw Util.unexpectedNull("transparency", "transparency", reader)
                }
                14 -> {
                    layer = layerAdapter.fromJson(reader) 
                        ?: throw Util.unexpectedNull("layer", "layer", reader)
                }
                15 -> {
                    order = intAdapter.fromJson(reader) 
                        ?: throw Util.unexpectedNull("order", "order", reader)
                }
                16 -> {
                    displayTimestampMs = intAdapter.fromJson(reader) 
                        ?: throw Util.unexpectedNull("displayTimestampMs", "display_timestamp_ms", reader)
                }
                17 -> {
                    displayDurationMs = intAdapter.fromJson(reader) 
                        ?: throw Util.unexpectedNull("displayDurationMs", "display_duration_ms", reader)
                }
                18 -> {
                    teditStartPosition = intAdapter.fromJson(reader) 
                        ?: throw Util.unexpectedNull("teditStartPosition", "start_index", reader)
                }
                19 -> {
                    teditEndPosition = intAdapter.fromJson(reader) 
                        ?: throw Util.unexpectedNull("teditEndPosition", "end_index", reader)
                }
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()

        // mask0 is -2 only when the uuid key was read, so the parsed string can go straight to the
        // one-argument constructor.
        val result: Background = if (mask0 == -2) {
            Background(uuid as String)
        } else {
            // Without a uuid key, mask0 stays -1 and the Kotlin default-argument constructor
            // taking (String, int, DefaultConstructorMarker) fills in the declared default for
            // uuid; the reflective lookup happens once and is then reused from
            // nullableConstructorRef.
            val localConstructor = nullableConstructorRef ?: Background::class.java.getDeclaredConstructor(
                String::class.java, Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER
            ).also { nullableConstructorRef = it }
            // uuid is null here, and the set bit 0 tells the constructor to ignore it; the marker
            // parameter only separates this signature from the public one, so null is passed.
            localConstructor.newInstance(uuid, mask0, null)
        }

        // Nullable fields are assigned only when their key appeared, even if the value read was
        // null.
        if (assetId_set) result.assetId = assetId
        if (assetName_set) result.assetName = assetName
        if (remoteUrl_set) result.remoteUrl = remoteUrl
        if (localPath_set) result.localPath = localPath
        // Non-null fields fall back to what the constructor produced, so a missing media_type
        // keeps IMAGE.
        result.mimeType = mimeType ?: result.mimeType
        result.width = width ?: result.width
        result.height = height ?: result.height
        result.display = display ?: result.display
        if (positionX_set) result.positionX = positionX
        if (positionY_set) result.positionY = positionY
        result.bound = bound ?: result.bound
        result.rotationDegree = rotationDegree ?: result.rotationDegree
        result.transparency = transparency ?: result.transparency
        // A layer key overrides the Background layer set in Background's init; without one that
        // layer stays.
        result.layer = layer ?: result.layer
        result.order = order ?: result.order
        result.displayTimestampMs = displayTimestampMs ?: result.displayTimestampMs
        result.displayDurationMs = displayDurationMs ?: result.displayDurationMs
        result.teditStartPosition = teditStartPosition ?: result.teditStartPosition
        result.teditEndPosition = teditEndPosition ?: result.teditEndPosition

        return result
    }

    /**
     * A null Background throws rather than writing JSON null; callers needing that use nullSafe().
     */
    override fun toJson(writer: JsonWriter, value: Background?) {
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("uuid")
        stringAdapter.toJson(writer, value.uuid)
        
        writer.name("asset_id")
        optionalStringAdapter.toJson(writer, value.assetId)
        
        writer.name("asset_name")
        optionalStringAdapter.toJson(writer, value.assetName)
        
        writer.name("remote_url")
        optionalStringAdapter.toJson(writer, value.remoteUrl)
        
        writer.name("local_path")
        optionalStringAdapter.toJson(writer, value.localPath)
        
        writer.name("media_type")
        mimeTypeAdapter.toJson(writer, value.mimeType)
        
        writer.name("width")
        intAdapter.toJson(writer, value.width)
        
        writer.name("height")
        intAdapter.toJson(writer, value.height)
        
        writer.name("display")
        booleanAdapter.toJson(writer, value.display)
        
        // positionX may be null; whether a null appears in the output as the key with null or is
        // dropped is left to the writer's serializeNulls setting.
        writer.name("position_x")
        floatAdapter.toJson(writer, value.positionX)
        
        writer.name("position_y")
        floatAdapter.toJson(writer, value.positionY)
        
        // The JSON key is bounds while the property is bound, matching the name fromJson accepts.
        writer.name("bounds")
        rectFAdapter.toJson(writer, value.bound)
        
        writer.name("rotation_degree")
        constructorRef.toJson(writer, value.rotationDegree)
        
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
        return "GeneratedJsonAdapter(Background)"
    }
}
