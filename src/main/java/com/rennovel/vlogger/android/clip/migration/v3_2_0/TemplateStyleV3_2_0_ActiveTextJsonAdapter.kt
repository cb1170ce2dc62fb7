/*
 * Reads and writes the 3.2.0 active-text style, converting TemplateStyleV3_2_0.ActiveText to and
 * from a JSON object. The object has the seven older keys plus four stroke keys. fromJson reads
 * keys in any order and clears a mask bit for each defaulted key it finds. The mask decides
 * between the primary constructor, used when every defaulted key is present, and a cached
 * reflective constructor that fills in the missing ones. Because the four stroke keys are all
 * defaulted, JSON in the seven-key form written by TemplateStyleBeforeV3_2_0_ActiveTextJsonAdapter
 * still reads here, with the stroke properties taking their constructor defaults. toJson writes
 * all eleven keys in one fixed order.
 */
package com.rennovel.vlogger.android.clip.migration.v3_2_0

import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor
import com.squareup.moshi.Moshi
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonWriter

class TemplateStyleV3_2_0_ActiveTextJsonAdapter(
    moshi: Moshi
) : JsonAdapter<TemplateStyleV3_2_0.ActiveText>() {

    /**
     * Positions 7 to 10 are the stroke keys. The when branches in fromJson and the mask bits both
     * follow these positions, so the list order must not change on its own.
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

    private val animationAdapter: JsonAdapter<TemplateStyleV3_2_0.ActiveWordAnimation> =
        moshi.adapter(
            TemplateStyleV3_2_0.ActiveWordAnimation::class.java,
            emptySet(),
            "animation",
        )

    private val regionAdapter: JsonAdapter<TemplateStyleV3_2_0.ActiveWordRegion> =
        moshi.adapter(
            TemplateStyleV3_2_0.ActiveWordRegion::class.java,
            emptySet(),
            "mode",
        )

    /**
     * Shared by the three Boolean properties; the String and Float adapters are likewise shared by
     * several keys. The name argument only labels the lookup.
     */
    private val booleanAdapter: JsonAdapter<Boolean> = moshi.adapter(
        Boolean::class.javaPrimitiveType!!,
        emptySet(),
        "foregroundColorEnabled",
    )

    private val stringAdapter: JsonAdapter<String> = moshi.adapter(
        String::class.java,
        emptySet(),
        "foregroundColor",
    )

    private val floatAdapter: JsonAdapter<Float> = moshi.adapter(
        Float::class.javaPrimitiveType!!,
        emptySet(),
        "backgroundRadius",
    )

    /**
     * The only adapter specific to the stroke keys; the other stroke values reuse the String,
     * Boolean and Float adapters.
     */
    private val strokeTypeAdapter: JsonAdapter<TemplateStyleV3_2_0.StrokeType> =
        moshi.adapter(
            TemplateStyleV3_2_0.StrokeType::class.java,
            emptySet(),
            "strokeType",
        )

    /**
     * Filled lazily on the first read missing any defaulted key; concurrent first reads may each
     * resolve and store a constructor for the same signature.
     */
    @Volatile private var constructorCache:
        Constructor<
            TemplateStyleV3_2_0.ActiveText
        >? = null

    /**
     * Capacity 52 equals the length of the appended text.
     */
    override fun toString(): String =
        StringBuilder(52).append(
            "GeneratedJsonAdapter(TemplateStyleV3_2_0.ActiveText)"
        ).toString()

    /**
     * The mask starts at -1, every bit meaning "use the default". Bit n matches constructor
     * parameter n, and only defaulted parameters get one: 0, 1, 2, 4 and 7 to 10. foregroundColor,
     * backgroundColor and backgroundRadius (3, 5, 6) are required instead.
     */
    override fun fromJson(reader: JsonReader): TemplateStyleV3_2_0.ActiveText {
        // A cleared bit marks a property with a default value that was present in the JSON
        var constructorMask: Int = -1

        var animation: TemplateStyleV3_2_0.ActiveWordAnimation? = null
        var mode: TemplateStyleV3_2_0.ActiveWordRegion? = null
        var foregroundColorEnabled: Boolean = false
        var foregroundColor: String? = null
        var backgroundEnabled: Boolean = false
        var backgroundColor: String? = null
        var backgroundRadius: Float? = null
        // These starting values are never used as property values when their key is absent, since
        // the set mask bit makes the constructor use its own default.
        var strokeColor: String? = null
        var strokeEnabled: Boolean = false
        var strokeType: TemplateStyleV3_2_0.StrokeType? = null
        var strokeWidth: Float = 0f

        reader.beginObject()

        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> {
                    // A key present with a JSON null throws unexpectedNull; the default applies
                    // only when the key is missing entirely.
                    animation = (
                        animationAdapter.fromJson(reader)
                            ?: throw Util.unexpectedNull("animation", "animation", reader)
                        )

                    constructorMask = constructorMask and 0xfffffffe.toInt()
                }

                1 -> {
                    mode = (
                        regionAdapter.fromJson(reader)
                            ?: throw Util.unexpectedNull("mode", "mode", reader)
                        )

                    constructorMask = constructorMask and 0xfffffffd.toInt()
                }

                2 -> {
                    foregroundColorEnabled = (
                        booleanAdapter
                            .fromJson(reader)
                            ?: throw Util.unexpectedNull(
                                "foregroundColorEnabled",
                                "foregroundColorEnabled",
                                reader
                            )
                        )

                    constructorMask = constructorMask and 0xfffffffb.toInt()
                }

                // Required: no mask bit is cleared, and absence is reported by missingProperty
                // only after the whole object is read.
                3 -> {
                    foregroundColor = (
                        stringAdapter
                            .fromJson(reader)
                            ?: throw Util.unexpectedNull(
                                "foregroundColor",
                                "foregroundColor",
                                reader
                            )
                        )
                }

                4 -> {
                    backgroundEnabled = (
                        booleanAdapter
                            .fromJson(reader)
                            ?: throw Util.unexpectedNull(
                                "backgroundEnabled",
                                "backgroundEnabled",
                                reader
                            )
                        )

                    constructorMask = constructorMask and 0xffffffef.toInt()
                }

                5 -> {
                    backgroundColor = (
                        stringAdapter
                            .fromJson(reader)
                            ?: throw Util.unexpectedNull(
                                "backgroundColor",
                                "backgroundColor",
                                reader
                            )
                        )
                }

                6 -> {
                    backgroundRadius = (
                        floatAdapter
                            .fromJson(reader)
                            ?: throw Util.unexpectedNull(
                                "backgroundRadius",
                                "backgroundRadius",
                                reader
                            )
                        )
                }

                // A null strokeColor in JSON fails here, so a non-null result is stored whenever
                // bit 7 gets cleared below.
                7 -> {
                    strokeColor = (
                        stringAdapter
                            .fromJson(reader)
                            ?: throw Util.unexpectedNull(
                                "strokeColor",
                                "strokeColor",
                                reader
                            )
                        )

                    // Bit 7 matches strokeColor's position as the eighth constructor parameter;
                    // the stroke branches clear bits 7, 8, 9 and 10 in turn.
                    constructorMask = constructorMask and 0xffffff7f.toInt()
                }

                8 -> {
                    strokeEnabled = (
                        booleanAdapter
                            .fromJson(reader)
                            ?: throw Util.unexpectedNull(
                                "strokeEnabled",
                                "strokeEnabled",
                                reader
                            )
                        )

                    constructorMask = constructorMask and 0xfffffeff.toInt()
                }

                9 -> {
                    strokeType = (
                        strokeTypeAdapter
                            .fromJson(reader)
                            ?: throw Util.unexpectedNull(
                                "strokeType",
                                "strokeType",
                                reader
                            )
                        )

                    constructorMask = constructorMask and 0xfffffdff.toInt()
                }

                10 -> {
                    strokeWidth = (
                        floatAdapter
                            .fromJson(reader)
                            ?: throw Util.unexpectedNull(
                                "strokeWidth",
                                "strokeWidth",
                                reader
                            )
                        )

                    // strokeWidth arrives through the shared float adapter as a boxed Float and is
                    // unboxed into the primitive local.
                    constructorMask = constructorMask and 0xfffffbff.toInt()
                }

                -1 -> {
                    // Unknown keys are consumed and ignored. A repeated known key overwrites the
                    // earlier value, and re-clearing its bit changes nothing.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }

        reader.endObject()

        // All defaulted properties were present, so the primary constructor can be used
        if (constructorMask == 0xfffff868.toInt()) {
            // Taken only when all eight defaulted keys were seen: -1 with 0x797 removed is
            // 0xfffff868. Each cast refers to a variable whose bit is cleared only after a
            // non-null read, so the casts hold on this path.
            return TemplateStyleV3_2_0.ActiveText(
                animation as TemplateStyleV3_2_0.ActiveWordAnimation,
                mode as TemplateStyleV3_2_0.ActiveWordRegion,
                foregroundColorEnabled,
                foregroundColor
                    ?: throw Util.missingProperty(
                        "foregroundColor",
                        "foregroundColor",
                        reader
                    ),
                backgroundEnabled,
                backgroundColor
                    ?: throw Util.missingProperty(
                        "backgroundColor",
                        "backgroundColor",
                        reader
                    ),
                backgroundRadius
                    ?: throw Util.missingProperty(
                        "backgroundRadius",
                        "backgroundRadius",
                        reader
                    ),
                strokeColor as String,
                strokeEnabled,
                strokeType as TemplateStyleV3_2_0.StrokeType,
                strokeWidth
            )
        }

        // Example: JSON holding only the seven older keys clears bits 0, 1, 2 and 4, giving
        // 0xffffffe8. That differs from 0xfffff868 because bits 7 to 10 are still set, so the
        // stroke properties come from their defaults via this path.
        var localConstructor = constructorCache

        if (localConstructor == null) {
            // The signature is the eleven property types in constructor order, then the int mask,
            // then Kotlin's default-constructor marker type; it must change whenever ActiveText's
            // constructor does.
            localConstructor = TemplateStyleV3_2_0.ActiveText::class.java.getDeclaredConstructor(
                TemplateStyleV3_2_0.ActiveWordAnimation::class.java,
                TemplateStyleV3_2_0.ActiveWordRegion::class.java,
                Boolean::class.javaPrimitiveType!!,
                String::class.java,
                Boolean::class.javaPrimitiveType!!,
                String::class.java,
                Float::class.javaPrimitiveType!!,
                String::class.java,
                Boolean::class.javaPrimitiveType!!,
                TemplateStyleV3_2_0.StrokeType::class.java,
                Float::class.javaPrimitiveType!!,
                Integer.TYPE,
                Util.DEFAULT_CONSTRUCTOR_MARKER
            ).also {
                constructorCache = it
            }
        }

        // The placeholders for absent defaulted keys are passed but ignored because their bits are
        // set. Required properties still throw missingProperty if absent, and the trailing null
        // fills the marker parameter.
        return localConstructor.newInstance(
            animation,
            mode,
            foregroundColorEnabled,
            foregroundColor
                ?: throw Util.missingProperty("foregroundColor", "foregroundColor", reader),
            backgroundEnabled,
            backgroundColor
                ?: throw Util.missingProperty("backgroundColor", "backgroundColor", reader),
            backgroundRadius
                ?: throw Util.missingProperty("backgroundRadius", "backgroundRadius", reader),
            strokeColor,
            strokeEnabled,
            strokeType,
            strokeWidth,
            constructorMask,
            null
        )
    }

    override fun toJson(
        writer: JsonWriter,
        value: TemplateStyleV3_2_0.ActiveText?
    ) {
        // Throws for a null value; a caller needing JSON null must use the nullSafe wrapper.
        if (value == null) {
            throw NullPointerException("value_ was null! " + "Wrap in .nullSafe() to write nullable values.")
        }

        // All eleven keys are written, defaults included, so reading the output back always
        // matches the primary-constructor mask.
        writer.beginObject()

        writer.name("animation")

        animationAdapter.toJson(
            writer,
            value.animation
        )

        writer.name("mode")

        regionAdapter.toJson(
            writer,
            value.mode
        )

        writer.name("foregroundColorEnabled")

        booleanAdapter.toJson(
            writer,
            value.foregroundColorEnabled
        )

        writer.name("foregroundColor")

        stringAdapter.toJson(
            writer,
            value.foregroundColor
        )

        writer.name("backgroundEnabled")

        booleanAdapter.toJson(
            writer,
            value.backgroundEnabled
        )

        writer.name("backgroundColor")

        stringAdapter.toJson(
            writer,
            value.backgroundColor
        )

        writer.name("backgroundRadius")

        floatAdapter.toJson(
            writer,
            value.backgroundRadius
        )

        writer.name("strokeColor")

        stringAdapter.toJson(
            writer,
            value.strokeColor
        )

        writer.name("strokeEnabled")

        booleanAdapter.toJson(
            writer,
            value.strokeEnabled
        )

        writer.name("strokeType")

        strokeTypeAdapter.toJson(
            writer,
            value.strokeType
        )

        writer.name("strokeWidth")

        floatAdapter.toJson(
            writer,
            value.strokeWidth
        )

        writer.endObject()
    }
}
