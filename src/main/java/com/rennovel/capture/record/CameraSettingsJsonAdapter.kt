/*
 * Reads and writes CameraSettings as a JSON object with a single aspect_ratio field, handing the
 * value itself to Moshi's AspectRatio adapter. fromJson records in a bit mask whether aspect_ratio
 * was seen. When it was, fromJson calls the primary constructor. Otherwise it calls, by
 * reflection, the Kotlin constructor that fills in declared defaults, and caches that constructor
 * in a volatile field.
 */
package com.rennovel.capture.record

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import com.rennovel.base.tedit.model.AspectRatio
import java.lang.reflect.Constructor

class CameraSettingsJsonAdapter(
    moshi: Moshi
) : JsonAdapter<CameraSettings>() {
    private val options: JsonReader.Options = JsonReader.Options.of("aspect_ratio")

    private val aspectRatioAdapter: JsonAdapter<AspectRatio> =
        moshi.adapter(AspectRatio::class.java, emptySet(), "aspectRatio")

    /**
     * Read and written without locking, so racing first calls may each look up and store an
     * equivalent constructor.
     */
    @Volatile
    private var cachedConstructor: Constructor<CameraSettings>? = null

    override fun fromJson(reader: JsonReader): CameraSettings {
        var aspectRatio: AspectRatio? = null
        // Bit 0 cleared means aspect_ratio was present in the JSON.
        var mask: Int = -1
        reader.beginObject()
        while (reader.hasNext()) {
            val name = reader.selectName(options)
            when (name) {
                0 -> {
                    // An explicit JSON null for aspect_ratio throws rather than falling back to
                    // the default.
                    aspectRatio = aspectRatioAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                        "aspectRatio",
                        "aspect_ratio",
                        reader
                    )
                    mask = mask and 0xfffffffe.toInt()
                }

                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }

            }
        }
        reader.endObject()

        // Example: mask starts at -1 (all bits set), and reading aspect_ratio clears bit 0 to give
        // 0xfffffffe, so the parsed value goes straight to the constructor.
        if (mask == 0xfffffffe.toInt()) {
            return CameraSettings(aspectRatio = aspectRatio as AspectRatio)
        }

        val localConstructor = cachedConstructor ?: CameraSettings::class.java.getDeclaredConstructor(
            AspectRatio::class.java,
            Int::class.javaPrimitiveType,
            Util.DEFAULT_CONSTRUCTOR_MARKER
        ).also { cachedConstructor = it }
        // The defaults constructor treats each set mask bit as a parameter to default; with
        // aspect_ratio absent the mask stays -1, so the null aspectRatio is replaced by the
        // default.
        return localConstructor.newInstance(
            aspectRatio,
            mask,
            null,
        )
    }

    override fun toJson(writer: JsonWriter, value: CameraSettings?) {
        val value_ = value ?: throw NullPointerException(
            "value_ was null! Wrap in .nullSafe() to write nullable values."
        )
        writer.beginObject()
        writer.name("aspect_ratio")
        aspectRatioAdapter.toJson(writer, value_.aspectRatio)
        writer.endObject()
    }

    override fun toString(): String = buildString(36) { append("GeneratedJsonAdapter(CameraSettings)") }
}
