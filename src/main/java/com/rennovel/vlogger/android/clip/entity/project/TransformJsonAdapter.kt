/*
 * Converts Transform to and from a JSON object with the keys id, translation, scale and rotation.
 * Each nested object is handed to the adapter Moshi supplies for Translation, Scale or Rotation.
 * fromJson collects values in any key order, skips unknown keys, and throws when a key is missing
 * or null. The bitmap property is never read or written, so a parsed Transform starts with a null
 * bitmap and toJson drops any bitmap set on it.
 */
package com.rennovel.vlogger.android.clip.entity.project

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class TransformJsonAdapter(
    moshi: Moshi
) : JsonAdapter<Transform>() {
    /**
     * selectName returns the index in this list, which must match the when branches in fromJson.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("id", "translation", "scale", "rotation")

    private val idAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.java, emptySet(), "id")

    /**
     * These adapters are resolved once at construction, so every Transform parse reuses the same
     * nested adapters.
     */
    private val translationAdapter: JsonAdapter<Translation> =
            moshi.adapter(Translation::class.java, emptySet(), "translation")

    private val scaleAdapter: JsonAdapter<Scale> = moshi.adapter(Scale::class.java, emptySet(), "scale")

    private val rotationAdapter: JsonAdapter<Rotation> = moshi.adapter(Rotation::class.java, emptySet(), "rotation")

    override fun toString(): String = buildString(31) {
            append("GeneratedJsonAdapter(").append("Transform").append(')') }

    override fun fromJson(reader: JsonReader): Transform {
        var localId: Int? = null
        var localTranslation: Translation? = null
        var localScale: Scale? = null
        var localRotation: Rotation? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> {
                    // A repeated key overwrites the earlier value, so the last one in the object
                    // wins.
                    localId = idAdapter.fromJson(reader)
                    if (localId == null) throw Util.unexpectedNull("id", "id", reader)
                }
                1 -> {
                    localTranslation = translationAdapter.fromJson(reader)
                    if (localTranslation == null) throw Util.unexpectedNull("translation", "translation", reader)
                }
                2 -> {
                    localScale = scaleAdapter.fromJson(reader)
                    if (localScale == null) throw Util.unexpectedNull("scale", "scale", reader)
                }
                3 -> {
                    localRotation = rotationAdapter.fromJson(reader)
                    if (localRotation == null) throw Util.unexpectedNull("rotation", "rotation", reader)
                }
                -1 -> {
                    // Unknown keys are skipped together with their whole values, nested objects
                    // included.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // Missing keys are reported only here, after the object is closed, naming the first absent
        // property in constructor order.
        return Transform(
                id = localId ?: throw Util.missingProperty("id", "id", reader),
                translation = localTranslation ?: throw Util.missingProperty("translation", "translation", reader),
                scale = localScale ?: throw Util.missingProperty("scale", "scale", reader),
                rotation = localRotation ?: throw Util.missingProperty("rotation", "rotation", reader)
        )
    }

    override fun toJson(writer: JsonWriter, value: Transform?) {
        // Keys are written in a fixed order, and a null Transform is rejected rather than written
        // as JSON null.
        if (value == null) throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        writer.beginObject()
        writer.name("id")
        idAdapter.toJson(writer, value.id)
        writer.name("translation")
        translationAdapter.toJson(writer, value.translation)
        writer.name("scale")
        scaleAdapter.toJson(writer, value.scale)
        writer.name("rotation")
        rotationAdapter.toJson(writer, value.rotation)
        writer.endObject()
    }
}
