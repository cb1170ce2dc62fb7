/*
 * Reads and writes the ActiveText part of a 2.6.0 template style as a JSON object with seven keys,
 * using Moshi. Each value goes through a delegate adapter obtained once at construction; the two
 * boolean keys share one adapter, and the two colour keys share one string adapter. fromJson
 * records in a bit mask which defaulted parameters appeared. It then builds ActiveText either
 * directly or through a default-argument constructor found by reflection and cached across calls.
 * toJson always writes all seven keys in a fixed order.
 */
package com.rennovel.vlogger.android.clip.migration.v2_6_0

import com.rennovel.vlogger.android.clip.migration.v2_6_0.TemplateStyleV2_6_0.ActiveText
import com.rennovel.vlogger.android.clip.migration.v2_6_0.TemplateStyleV2_6_0.ActiveWordAnimation
import com.rennovel.vlogger.android.clip.migration.v2_6_0.TemplateStyleV2_6_0.ActiveWordRegion
import java.lang.reflect.Constructor
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.JsonReader.Options
import com.squareup.moshi.internal.Util

class TemplateStyleV2_6_0_ActiveTextJsonAdapter(moshi: Moshi) :
    JsonAdapter<ActiveText>() {
    /**
     * The order of these names fixes the indices that selectName returns in fromJson. Reordering
     * them without renumbering the when branches would store values in the wrong fields.
     */
    private val options: Options =
        Options.of(
            "animation",
            "mode",
            "foregroundColorEnabled",
            "foregroundColor",
            "backgroundEnabled",
            "backgroundColor",
            "backgroundRadius",
        )

    private val animationAdapter: JsonAdapter<ActiveWordAnimation> =
        moshi.adapter(
            ActiveWordAnimation::class.java,
            emptySet(),
            "animation"
        )

    private val regionAdapter: JsonAdapter<ActiveWordRegion> = moshi.adapter(
        ActiveWordRegion::class.java,
        emptySet(),
        "mode"
    )

    private val booleanAdapter: JsonAdapter<Boolean> = moshi.adapter(
        Boolean::class.javaPrimitiveType!!,
        emptySet(),
        "foregroundColorEnabled"
    )

    private val stringAdapter: JsonAdapter<String> = moshi.adapter(
        String::class.java,
        emptySet(),
        "foregroundColor"
    )

    private val floatAdapter: JsonAdapter<Float> = moshi.adapter(
        Float::class.javaPrimitiveType!!,
        emptySet(),
        "backgroundRadius"
    )

    /**
     * Volatile makes a constructor stored by one thread visible to the others. Two threads may
     * still each look it up before either stores it.
     */
    @Volatile
    private var constructorRef: Constructor<ActiveText>? = null

    override fun fromJson(reader: JsonReader): ActiveText {
        reader.beginObject()
        // Bit mask of constructor parameters that keep their default value
        var intRef = -1
        var animation: ActiveWordAnimation? = null
        var region: ActiveWordRegion? = null
        // The booleans start as false rather than null, so when absent they are passed as false to
        // the default-argument constructor. That constructor replaces them because their mask bits
        // stay set.
        var foregroundColorEnabled: Boolean? = false
        var foregroundColor: String? = null
        var backgroundEnabled: Boolean? = false
        var backgroundColor: String? = null
        var backgroundRadius: Float? = null

        while (reader.hasNext()) {
            // selectName gives the index of a key in options, or -1 for any other key, which is
            // skipped together with its value. A key seen twice keeps its last value.
            when (reader.selectName(options)) {
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }

                0 -> {
                    animation = animationAdapter.fromJson(reader)
                        ?: throw Util.unexpectedNull(
                            "animation",
                            "animation",
                            reader,
                        )
                    // Clearing bit 0 marks animation as supplied. The loop clears only bits 0, 1,
                    // 2 and 4, one for each defaulted key, and never touches the bits for
                    // foregroundColor, backgroundColor and backgroundRadius.
                    intRef = intRef and 1.inv()
                }

                1 -> {
                    region = regionAdapter.fromJson(reader)
                        ?: throw Util.unexpectedNull(
                            "mode",
                            "mode",
                            reader,
                        )
                    intRef = intRef and 2.inv()
                }

                2 -> {
                    foregroundColorEnabled = booleanAdapter.fromJson(reader)
                        ?: throw Util.unexpectedNull(
                            "foregroundColorEnabled",
                            "foregroundColorEnabled",
                            reader,
                        )
                    intRef = intRef and 4.inv()
                }

                3 -> {
                    foregroundColor = stringAdapter.fromJson(reader)
                        ?: throw Util.unexpectedNull(
                            "foregroundColor",
                            "foregroundColor",
                            reader,
                        )
                }

                4 -> {
                    backgroundEnabled = booleanAdapter.fromJson(reader)
                        ?: throw Util.unexpectedNull(
                            "backgroundEnabled",
                            "backgroundEnabled",
                            reader,
                        )
                    intRef = intRef and 0x10.inv()
                }

                5 -> {
                    backgroundColor = stringAdapter.fromJson(reader)
                        ?: throw Util.unexpectedNull(
                            "backgroundColor",
                            "backgroundColor",
                            reader,
                        )
                }

                6 -> {
                    // A JSON null here throws at once, so after the loop a null backgroundRadius
                    // can only mean the key never appeared.
                    backgroundRadius = floatAdapter.fromJson(reader)
                    if (backgroundRadius == null) {
                        throw Util.unexpectedNull(
                            "backgroundRadius",
                            "backgroundRadius",
                            reader,
                        )
                    }
                }
            }
        }

        reader.endObject()
        // -1 with bits 0, 1, 2 and 4 cleared is -1 - (1 + 2 + 4 + 16) = -24. This branch therefore
        // runs only when all four defaulted keys were present, and the public constructor can be
        // called without defaults.
        if (intRef == -24) {
            // The three keys without a mask bit must be present on both paths, and the first
            // missing one is the one reported.
            if (foregroundColor == null) {
                throw Util.missingProperty(
                    "foregroundColor",
                    "foregroundColor",
                    reader,
                )
            } else if (backgroundColor == null) {
                throw Util.missingProperty(
                    "backgroundColor",
                    "backgroundColor",
                    reader,
                )
            } else if (backgroundRadius == null) {
                throw Util.missingProperty(
                    "backgroundRadius",
                    "backgroundRadius",
                    reader,
                )
            }

            // The !! operators cannot fail here, because each of those four keys was read and a
            // null value would already have thrown.
            return ActiveText(
                animation!!,
                region!!,
                foregroundColorEnabled!!,
                foregroundColor,
                backgroundEnabled!!,
                backgroundColor,
                backgroundRadius!!,
            )
        }

        // The default-argument constructor takes the seven properties, then the int mask, then a
        // marker slot. It is looked up on the first call that lacks a defaulted key and reused
        // after that.
        val constructor = this.constructorRef ?: ActiveText::class.java.getDeclaredConstructor(
            ActiveWordAnimation::class.java,
            ActiveWordRegion::class.java,
            Boolean::class.javaPrimitiveType,
            String::class.java,
            Boolean::class.javaPrimitiveType,
            String::class.java,
            Float::class.javaPrimitiveType,
            Integer.TYPE,
            Util.DEFAULT_CONSTRUCTOR_MARKER,
        ).also {
            constructorRef = it
        }

        if (foregroundColor == null) {
            throw Util.missingProperty(
                "foregroundColor",
                "foregroundColor",
                reader,
            )
        } else if (backgroundColor == null) {
            throw Util.missingProperty(
                "backgroundColor",
                "backgroundColor",
                reader,
            )
        } else if (backgroundRadius == null) {
            throw Util.missingProperty("backgroundRadius", "backgroundRadius", reader)
        }

        // An absent animation or mode is passed as null, and absent booleans as false. Where the
        // mask bit is still set, the constructor ignores the passed value and uses the declared
        // default; the final null fills the marker parameter.
        val args = arrayOf(
            animation,
            region,
            foregroundColorEnabled,
            foregroundColor,
            backgroundEnabled,
            backgroundColor,
            backgroundRadius,
            intRef,
            null,
        )

        return constructor.newInstance(*args)
    }

    override fun toJson(writer: JsonWriter, activeText: ActiveText?) {
        // A null value is rejected, so callers that need to write JSON null must wrap this adapter
        // with nullSafe().
        if (activeText == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        } else {
            writer.beginObject()
            writer.name("animation")
            animationAdapter.toJson(writer, activeText.animation)
            writer.name("mode")
            regionAdapter.toJson(writer, activeText.mode)
            writer.name("foregroundColorEnabled")
            booleanAdapter.toJson(writer, activeText.foregroundColorEnabled)
            writer.name("foregroundColor")
            stringAdapter.toJson(writer, activeText.foregroundColor)
            writer.name("backgroundEnabled")
            booleanAdapter.toJson(writer, activeText.backgroundEnabled)
            writer.name("backgroundColor")
            stringAdapter.toJson(writer, activeText.backgroundColor)
            writer.name("backgroundRadius")
            floatAdapter.toJson(writer, activeText.backgroundRadius)
            writer.endObject()
        }
    }

    override fun toString() = StringBuilder(52).append("GeneratedJsonAdapter(TemplateStyleV2_6_0.ActiveText)").toString()
}
