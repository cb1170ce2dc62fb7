/*
 * Reads and writes the pre-3.2.0 active-text style as a JSON object with seven keys, converting
 * between it and TemplateStyleBeforeV3_2_0.ActiveText. fromJson reads keys in any order into local
 * variables. It also clears one bit of an int mask for each defaulted property it sees. The mask
 * then decides between the primary constructor and a reflectively found default-filling
 * constructor. That constructor is cached in constructorCache. toJson always writes all seven keys
 * in one fixed order, so anything this adapter writes, it can read back through the
 * primary-constructor path.
 */
package com.rennovel.vlogger.android.clip.migration.v3_2_0

import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor
import com.squareup.moshi.Moshi
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonWriter

class TemplateStyleBeforeV3_2_0_ActiveTextJsonAdapter(
    moshi: Moshi
) : JsonAdapter<TemplateStyleBeforeV3_2_0.ActiveText>() {

    /**
     * selectName returns the position of the matched key in this list, and fromJson's when
     * branches and mask bits depend on that position, so reordering keys means renumbering both.
     */
    private val options: JsonReader.Options = JsonReader.Options.of(
        "animation",
        "mode",
        "foregroundColorEnabled",
        "foregroundColor",
        "backgroundEnabled",
        "backgroundColor",
        "backgroundRadius"
    )

    private val animationAdapter: JsonAdapter<TemplateStyleBeforeV3_2_0.ActiveWordAnimation> =
        moshi.adapter(
            TemplateStyleBeforeV3_2_0.ActiveWordAnimation::class.java,
            emptySet(),
            "animation",
        )

    private val regionAdapter: JsonAdapter<TemplateStyleBeforeV3_2_0.ActiveWordRegion> =
        moshi.adapter(
            TemplateStyleBeforeV3_2_0.ActiveWordRegion::class.java,
            emptySet(),
            "mode",
        )

    /**
     * One Boolean adapter serves both foregroundColorEnabled and backgroundEnabled; the name
     * argument only labels the lookup. The same holds for the String adapter and the two colour
     * keys.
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
     * Resolved on the first read that lacks a defaulted key, then reused. Two threads may both
     * resolve it at once; each stores a constructor for the same signature.
     */
    @Volatile private var constructorCache:
        Constructor<
            TemplateStyleBeforeV3_2_0.ActiveText
        >? = null

    /**
     * Capacity 58 is exactly the length of the appended text.
     */
    override fun toString(): String =
        StringBuilder(58).append(
            "GeneratedJsonAdapter(TemplateStyleBeforeV3_2_0.ActiveText)"
        ).toString()

    /**
     * Starts with every mask bit set, meaning "use the default". Each defaulted key found clears
     * its bit: bit 0 animation, 1 mode, 2 foregroundColorEnabled, 4 backgroundEnabled. Keys 3, 5
     * and 6 have no bit because they must be present.
     */
    override fun fromJson(reader: JsonReader): TemplateStyleBeforeV3_2_0.ActiveText {
        // A cleared bit marks a property with a default value that was present in the JSON
        var constructorMask: Int = -1

        // The initial nulls and falses are placeholders; when a key is absent, its bit stays set
        // and the constructor ignores the placeholder in favour of its default.
        var animation: TemplateStyleBeforeV3_2_0.ActiveWordAnimation? = null
        var mode: TemplateStyleBeforeV3_2_0.ActiveWordRegion? = null
        var foregroundColorEnabled: Boolean = false
        var foregroundColor: String? = null
        var backgroundEnabled: Boolean = false
        var backgroundColor: String? = null
        var backgroundRadius: Float? = null

        reader.beginObject()

        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> {
                    // An explicit JSON null throws unexpectedNull rather than falling back to the
                    // default; only an absent key gets the default.
                    animation = (
                        animationAdapter.fromJson(reader)
                            ?: throw Util.unexpectedNull("animation", "animation", reader)
                        )

                    // Clearing a bit twice has no further effect, so a duplicated key just keeps
                    // its last value.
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

                // No mask bit here: foregroundColor has no default, and if it is absent,
                // missingProperty is thrown when the object is built.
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

                -1 -> {
                    // A key not in options, at index -1, is skipped together with its value, so
                    // extra keys are tolerated.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }

        reader.endObject()

        // All defaulted properties were present, so the primary constructor can be used
        if (constructorMask == 0xffffffe8.toInt()) {
            // Reached only when bits 0, 1, 2 and 4 are all cleared: -1 with 0x17 removed is
            // 0xffffffe8. The casts of animation and mode cannot fail here, because their bits are
            // cleared only after a non-null value is stored.
            return TemplateStyleBeforeV3_2_0.ActiveText(
                animation as TemplateStyleBeforeV3_2_0.ActiveWordAnimation,
                mode as TemplateStyleBeforeV3_2_0.ActiveWordRegion,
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
                    )
            )
        }

        // Any absent defaulted key leads here. Example: JSON holding only the three colour and
        // radius keys leaves the mask at -1, which is not 0xffffffe8, so all four defaulted
        // properties take their constructor defaults.
        var localConstructor = constructorCache

        if (localConstructor == null) {
            // Kotlin's synthetic default-argument constructor takes the seven property types, then
            // the int mask, then a marker parameter.
            localConstructor = TemplateStyleBeforeV3_2_0.ActiveText::class.java.getDeclaredConstructor(
                TemplateStyleBeforeV3_2_0.ActiveWordAnimation::class.java,
                TemplateStyleBeforeV3_2_0.ActiveWordRegion::class.java,
                Boolean::class.javaPrimitiveType!!,
                String::class.java,
                Boolean::class.javaPrimitiveType!!,
                String::class.java,
                Float::class.javaPrimitiveType!!,
                Integer.TYPE,
                Util.DEFAULT_CONSTRUCTOR_MARKER
            ).also {
                constructorCache = it
            }
        }

        // The mask is passed as is. The required properties are still checked by missingProperty,
        // and null fills the marker slot.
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
            constructorMask,
            null
        )
    }

    override fun toJson(
        writer: JsonWriter,
        value: TemplateStyleBeforeV3_2_0.ActiveText?
    ) {
        // Only non-null values are accepted; wrapping the adapter with nullSafe lets null be
        // written as JSON null instead of throwing.
        if (value == null) {
            throw NullPointerException("value_ was null! " + "Wrap in .nullSafe() to write nullable values.")
        }

        // Defaulted properties are written too, so the output never depends on constructor
        // defaults when read back.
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

        writer.endObject()
    }
}
