/*
 * Reads and writes AudioClip as a JSON object with five named fields. fromJson walks the object
 * once and matches each name through the options table. It parses the values with the string and
 * long delegate adapters and records in a bitmask which defaultable fields it found. If all of
 * them were found it calls the ordinary constructor; otherwise it calls the cached synthetic
 * default-argument constructor with that mask. toJson writes all five fields in a fixed order.
 */
package com.rennovel.clip.entity.project

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class AudioClipJsonAdapter(
    moshi: Moshi,
) : JsonAdapter<AudioClip>() {
    /**
     * Option indices 0 to 4 follow this order and are the cases matched in fromJson.
     */
    private val options: JsonReader.Options =
        JsonReader.Options.of("filePath", "uuid", "pts", "duration", "createdTime")

    private val stringAdapter: JsonAdapter<String> =
        moshi.adapter(String::class.java, emptySet(), "filePath")

    private val longAdapter: JsonAdapter<Long> =
        moshi.adapter(Long::class.javaPrimitiveType, emptySet(), "pts")

    /**
     * Set the first time the default-argument path runs; if two threads race, the reflective
     * lookup just happens twice.
     */
    @Volatile
    private var constructorRef: Constructor<AudioClip>? = null

    override fun toString(): String = buildString(31) {
        append("GeneratedJsonAdapter(").append("AudioClip").append(')')
    }

    override fun fromJson(reader: JsonReader): AudioClip {
        var filePath: String? = null
        var uuid: String? = null
        var pts: Long = 0L
        var duration: Long = 0L
        var createdTime: Long = 0L
        // Starts with every bit set; uuid, pts, duration and createdTime each clear their own bit
        // (1 to 4) when read, while filePath (bit 0) never clears one.
        var mask = -1
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> filePath = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("filePath", "filePath", reader)
                1 -> {
                    uuid = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("uuid", "uuid", reader)
                    mask = mask and 0b11111111111111111111111111111101.toInt()
                }
                2 -> {
                    pts = longAdapter.fromJson(reader) ?: throw Util.unexpectedNull("pts", "pts", reader)
                    mask = mask and 0b11111111111111111111111111111011.toInt()
                }
                3 -> {
                    duration = longAdapter.fromJson(reader) ?: throw Util.unexpectedNull("duration", "duration", reader)
                    mask = mask and 0b11111111111111111111111111110111.toInt()
                }
                4 -> {
                    createdTime = longAdapter.fromJson(reader) ?: throw Util.unexpectedNull("createdTime", "createdTime", reader)
                    mask = mask and 0b11111111111111111111111111101111.toInt()
                }
                -1 -> {
                    // Unknown names and their values are skipped, so extra keys in the JSON are
                    // ignored.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // This value is -1 with bits 1 to 4 cleared, so this branch runs only when all four
        // defaultable fields were read, which is why uuid can be cast without a null check.
        if (mask == 0b11111111111111111111111111100001.toInt()) {
            return AudioClip(
                filePath = filePath ?: throw Util.missingProperty("filePath", "filePath",
                    reader
                ),
                uuid = uuid as String,
                pts = pts,
                duration = duration,
                createdTime = createdTime,
            )
        } else {
            // Each bit still set tells the synthetic constructor to use that parameter's default;
            // e.g. JSON with only filePath and pts leaves bits 1, 3 and 4 set, so uuid, duration
            // and createdTime take their defaults.
            @Suppress("UNCHECKED_CAST")
            val localConstructor: Constructor<AudioClip> = this.constructorRef ?:
                AudioClip::class.java.getDeclaredConstructor(String::class.java,
                    String::class.java, Long::class.javaPrimitiveType, Long::class.javaPrimitiveType,
                    Long::class.javaPrimitiveType, Int::class.javaPrimitiveType,
                    Util.DEFAULT_CONSTRUCTOR_MARKER).apply {
                    this@AudioClipJsonAdapter.constructorRef = this
                }
            // filePath has no mask bit and no default, so if it is missing, either path throws.
            return localConstructor.newInstance(
                filePath ?: throw Util.missingProperty("filePath", "filePath",
                    reader),
                uuid,
                pts,
                duration,
                createdTime,
                mask,
                /*DefaultConstructorMarker*/null
            )
        }
    }

    override fun toJson(writer: JsonWriter, value: AudioClip?) {
        // Nullable values must go through nullSafe() on this adapter.
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }

        writer.beginObject()
        writer.name("filePath")
        stringAdapter.toJson(writer, value.filePath)
        writer.name("uuid")
        stringAdapter.toJson(writer, value.uuid)
        writer.name("pts")
        longAdapter.toJson(writer, value.pts)
        writer.name("duration")
        longAdapter.toJson(writer, value.duration)
        writer.name("createdTime")
        longAdapter.toJson(writer, value.createdTime)
        writer.endObject()
    }
}
