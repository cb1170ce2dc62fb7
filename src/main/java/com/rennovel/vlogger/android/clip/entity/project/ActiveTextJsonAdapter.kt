/*
 * Converts ActiveText to and from a JSON object with eleven named fields, using one Moshi adapter
 * per field type. fromJson reads keys in any order into locals and records in a bit mask which
 * defaultable fields were present. If all were present it calls the constructor directly.
 * Otherwise it calls the Kotlin synthetic defaults constructor, found by reflection and cached.
 * toJson writes all eleven keys in a fixed order. The option indices, the bit numbers in fromJson
 * and the reflective parameter list all follow the same field order.
 */
package com.rennovel.vlogger.android.clip.entity.project

import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

class ActiveTextJsonAdapter(moshi: Moshi) : JsonAdapter<ActiveText>() {
    /**
     * selectName returns a key's index in this list, or -1 for an unknown key. fromJson uses each
     * index as the bit it clears in mask0, so inserting a name here shifts both.
     */
    private val options: JsonReader.Options = JsonReader.Options.of(
        "animation",
        "mode",
        "foregroundColorEnabled",
        "foregroundColor",
        "backgroundEnabled",
        "backgroundColor",
        "backgroundRadius",
        "strokeColor",
        "strokeEnabled",
        "strokeType",
        "strokeWidth"
    )

    private val animationAdapter: JsonAdapter<ActiveWordAnimation> =
        moshi.adapter(ActiveWordAnimation::class.java, emptySet(), "animation")

    private val modeAdapter: JsonAdapter<ActiveWordRegion> =
        moshi.adapter(ActiveWordRegion::class.java, emptySet(), "mode")

    /**
     * Moshi uses the field name passed here only in error messages, so this one adapter serves all
     * three boolean fields; the string and float adapters below are shared the same way.
     */
    private val booleanAdapter: JsonAdapter<Boolean> =
        moshi.adapter(
            Boolean::class.java,
            emptySet(),
            "foregroundColorEnabled")

    private val stringAdapter: JsonAdapter<String> =
        moshi.adapter(String::class.java, emptySet(), "foregroundColor")

    private val floatAdapter: JsonAdapter<Float> =
        moshi.adapter(
            Float::class.java,
            emptySet(),
            "backgroundRadius")

    private val strokeTypeAdapter: JsonAdapter<StrokeType> =
        moshi.adapter(StrokeType::class.java, emptySet(), "strokeType")


    /**
     * Volatile, so a constructor stored by one thread is seen by others. Concurrent first calls
     * may each look it up, and the later store simply replaces the earlier one.
     */
    @Volatile
    private var cachedConstructor: Constructor<ActiveText>? = null

    /**
     * Unknown keys are skipped, and a repeated key keeps its last value. An explicit JSON null for
     * any known key throws through Util.unexpectedNull instead of falling back to a default.
     */
    override fun fromJson(reader: JsonReader): ActiveText {
        // Starts with every bit set; reading a defaultable field clears its bit. A bit still set
        // at the end tells the synthetic constructor to use that parameter's default.
        var mask0 = -1
        var animation: ActiveWordAnimation? = null
        var mode: ActiveWordRegion? = null
        // Primitive locals start at false or 0.0f because they cannot hold null. Whether they were
        // actually read is tracked only by mask0.
        var foregroundColorEnabled: Boolean = false
        var foregroundColor: String? = null
        var backgroundEnabled: Boolean = false
        var backgroundColor: String? = null
        var backgroundRadius: Float? = null
        var strokeColor: String? = null
        var strokeEnabled: Boolean = false
        var strokeType: StrokeType? = null
        var strokeWidth: Float = 0.0f

        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
                    // skipName consumes the key and skipValue the whole value, including nested
                    // objects, so the reader stays aligned on the next key.
                    reader.skipName()
                    reader.skipValue()
                }
                0 -> {
                    // The field adapters return null for a JSON null, and the elvis throw turns
                    // that into an exception naming the field.
                    animation = animationAdapter.fromJson(reader) ?:
                    throw Util.unexpectedNull("animation",
                        "animation", reader)
                    mask0 = mask0 and (1 shl 0).inv()
                }
                1 -> {
                    mode = modeAdapter.fromJson(reader) ?:
                    throw Util.unexpectedNull("mode",
                        "mode", reader)
                    mask0 = mask0 and (1 shl 1).inv()
                }
                2 -> {
                    foregroundColorEnabled = booleanAdapter.fromJson(reader) ?:
                    throw Util.unexpectedNull("foregroundColorEnabled",
                        "foregroundColorEnabled", reader)
                    mask0 = mask0 and (1 shl 2).inv()
                }
                // foregroundColor, backgroundColor and backgroundRadius clear no bit. They are
                // treated as required, so if absent, Util.missingProperty throws in either branch.
                3 -> foregroundColor = stringAdapter.fromJson(reader) ?:
                throw Util.unexpectedNull("foregroundColor",
                    "foregroundColor", reader)
                4 -> {
                    backgroundEnabled = booleanAdapter.fromJson(reader) ?:
                    throw Util.unexpectedNull("backgroundEnabled",
                        "backgroundEnabled", reader)
                    mask0 = mask0 and (1 shl 4).inv()
                }
                5 -> backgroundColor = stringAdapter.fromJson(reader) ?:
                throw Util.unexpectedNull("backgroundColor",
                    "backgroundColor", reader)
                6 -> backgroundRadius = floatAdapter.fromJson(reader) ?:
                throw Util.unexpectedNull("backgroundRadius",
                    "backgroundRadius", reader)
                7 -> {
                    strokeColor = stringAdapter.fromJson(reader) ?:
                    throw Util.unexpectedNull("strokeColor",
                        "strokeColor", reader)
                    mask0 = mask0 and (1 shl 7).inv()
                }
                8 -> {
                    strokeEnabled = booleanAdapter.fromJson(reader) ?:
                    throw Util.unexpectedNull("strokeEnabled",
                        "strokeEnabled", reader)
                    mask0 = mask0 and (1 shl 8).inv()
                }
                9 -> {
                    strokeType = strokeTypeAdapter.fromJson(reader) ?:
                    throw Util.unexpectedNull("strokeType",
                        "strokeType", reader)
                    mask0 = mask0 and (1 shl 9).inv()
                }
                10 -> {
                    strokeWidth = floatAdapter.fromJson(reader) ?:
                    throw Util.unexpectedNull("strokeWidth",
                        "strokeWidth", reader)
                    mask0 = mask0 and (1 shl 10).inv()
                }
            }
        }
        reader.endObject()
        // 0xFFFFF868 has exactly bits 0, 1, 2, 4, 7, 8, 9 and 10 cleared, the eight bits fromJson
        // clears. This branch therefore runs only when every defaultable key appeared, which is
        // why the casts below cannot fail. Example: JSON without strokeWidth leaves bit 10 set,
        // making mask0 0xFFFFFC68, so the reflective branch runs.
        return if (mask0 == 0xFFFFF868.toInt()) {
            // All parameters with defaults are set, invoke the constructor directly
            ActiveText(
                animation = animation as ActiveWordAnimation,
                mode = mode as ActiveWordRegion,
                foregroundColorEnabled = foregroundColorEnabled,
                foregroundColor = foregroundColor ?:
                throw Util.missingProperty("foregroundColor", "foregroundColor", reader),
                backgroundEnabled = backgroundEnabled,
                backgroundColor = backgroundColor ?:
                throw Util.missingProperty("backgroundColor", "backgroundColor", reader),
                backgroundRadius = backgroundRadius ?:
                throw Util.missingProperty("backgroundRadius", "backgroundRadius", reader),
                strokeColor = strokeColor as String,
                strokeEnabled = strokeEnabled,
                strokeType = strokeType as StrokeType,
                strokeWidth = strokeWidth
            )
        } else {
            // Reflectively invoke the synthetic defaults constructor
            @Suppress("UNCHECKED_CAST")
            val localConstructor: Constructor<ActiveText> = this.cachedConstructor ?:
            ActiveText::class.java.getDeclaredConstructor(
                ActiveWordAnimation::class.java,
                ActiveWordRegion::class.java,
                Boolean::class.javaPrimitiveType,
                String::class.java,
                Boolean::class.javaPrimitiveType,
                String::class.java,
                Float::class.javaPrimitiveType,
                String::class.java,
                Boolean::class.javaPrimitiveType,
                StrokeType::class.java,
                Float::class.javaPrimitiveType,
                Int::class.javaPrimitiveType,
                Util.DEFAULT_CONSTRUCTOR_MARKER
            ).also { this.cachedConstructor = it }
            // The trailing mask0 makes the constructor use the default for each position whose bit
            // is set, instead of the value passed. The constructor lookup uses the eleven field
            // types plus Int and the marker class, and runs only while cachedConstructor is empty.
            localConstructor.newInstance(
                animation,
                mode,
                foregroundColorEnabled,
                foregroundColor ?:
                throw Util.missingProperty("foregroundColor", "foregroundColor", reader),
                backgroundEnabled,
                backgroundColor ?:
                throw Util.missingProperty("backgroundColor", "backgroundColor", reader),
                backgroundRadius ?:
                throw Util.missingProperty("backgroundRadius", "backgroundRadius", reader),
                strokeColor,
                strokeEnabled,
                strokeType,
                strokeWidth,
                mask0,
                /*DefaultConstructorMarker*/null
            )
        }
    }

    /**
     * Writes every field, even ones equal to their defaults, so the output always has all eleven
     * keys. A null value throws, so nullable use needs the nullSafe() wrapper.
     */
    override fun toJson(writer: JsonWriter, value: ActiveText?) {
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("animation")
        animationAdapter.toJson(writer, value.animation)
        writer.name("mode")
        modeAdapter.toJson(writer, value.mode)
        writer.name("foregroundColorEnabled")
        booleanAdapter.toJson(writer, value.foregroundColorEnabled)
        writer.name("foregroundColor")
        stringAdapter.toJson(writer, value.foregroundColor)
        writer.name("backgroundEnabled")
        booleanAdapter.toJson(writer,value.backgroundEnabled)
        writer.name("backgroundColor")
        stringAdapter.toJson(writer, value.backgroundColor)
        writer.name("backgroundRadius")
        floatAdapter.toJson(writer, value.backgroundRadius)
        writer.name("strokeColor")
        stringAdapter.toJson(writer, value.strokeColor)
        writer.name("strokeEnabled")
        booleanAdapter.toJson(writer, value.strokeEnabled)
        writer.name("strokeType")
        strokeTypeAdapter.toJson(writer, value.strokeType)
        writer.name("strokeWidth")
        floatAdapter.toJson(writer, value.strokeWidth)
        writer.endObject()
    }

    /**
     * Capacity 32 is the exact length of GeneratedJsonAdapter(ActiveText).
     */
    override fun toString(): String = buildString(32) {
        append("GeneratedJsonAdapter(").append("ActiveText").append(')') }
}
