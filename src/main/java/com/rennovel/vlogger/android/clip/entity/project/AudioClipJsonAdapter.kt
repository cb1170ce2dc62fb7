/*
 * Converts AudioClip objects to and from JSON with Moshi, using the keys filePath, uuid, pts,
 * duration and createdTime. fromJson matches each key against options and reads its value with the
 * shared String or Long adapter. For each of the four defaultable fields it reads, it clears a bit
 * in mask0, and the final mask decides whether to call the constructor directly or to call the
 * default-filling constructor found by reflection. toJson writes all five fields in a fixed order.
 */
package com.rennovel.vlogger.android.clip.entity.project

import java.lang.reflect.Constructor
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.internal.Util
import com.squareup.moshi.internal.Util.missingProperty
import com.squareup.moshi.internal.Util.unexpectedNull

class AudioClipJsonAdapter(
    moshi: Moshi
) : JsonAdapter<AudioClip>() {
    /**
     * selectName returns an index into this list, so its order must match the when branches in
     * fromJson.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("filePath", "uuid", "pts", "duration", "createdTime")

    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(), "filePath")

    private val longAdapter: JsonAdapter<Long> = moshi.adapter(Long::class.javaPrimitiveType, emptySet(), "pts")

    @Volatile
    private var constructorRef: Constructor<AudioClip>? = null

    override fun toString(): String {
        return buildString(31) {
            append("GeneratedJsonAdapter(AudioClip)")
        }
    }

    override fun fromJson(reader: JsonReader): AudioClip {
        var filePath: String? = null
        var uuid: String? = null
        var createdTime: Long
        var pts: Long
        var duration: Long

        // These are placeholders so the locals are initialized; any of these fields not read below
        // takes the constructor default through the mask instead.
        createdTime = 0L
        pts = 0L
        duration = 0L

        // All bits start set, and bits 1 to 4 are cleared as uuid, pts, duration and createdTime
        // are read; filePath's bit 0 is never cleared.
        var mask0 = -1
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
                    // Unknown keys are skipped together with their values instead of failing the
                    // read.
                    reader.skipName()
                    reader.skipValue()
                }

                0 -> {
                    filePath = stringAdapter.fromJson(reader) ?: throw unexpectedNull("filePath", "filePath", reader)
                }

                1 -> {
                    uuid = stringAdapter.fromJson(reader) ?: throw unexpectedNull("uuid", "uuid", reader)
                    mask0 = mask0 and 0xfffffffd.toInt()
                }

                2 -> {
                    pts = longAdapter.fromJson(reader) ?: throw unexpectedNull("pts", "pts", reader)
                    mask0 = mask0 and 0xfffffffb.toInt()
                }

                3 -> {
                    duration = longAdapter.fromJson(reader) ?: throw unexpectedNull("duration", "duration", reader)
                    mask0 = mask0 and 0xfffffff7.toInt()
                }

                4 -> {
                    createdTime = longAdapter.fromJson(reader) ?: throw unexpectedNull("createdTime", "createdTime", reader)
                    mask0 = mask0 and 0xffffffef.toInt()
                }
            }
        }
        reader.endObject()
        // 0xffffffe1 has exactly bits 1 to 4 cleared, so all four defaultable fields were present;
        // for example, a missing duration leaves bit 3 set and takes the else branch.
        if (mask0 == 0xffffffe1.toInt()) {
            return AudioClip(
                filePath = filePath ?: throw missingProperty("filePath", "filePath", reader),
                uuid = uuid as String,
                pts = pts,
                duration = duration,
                createdTime = createdTime
            )
        } else {
            @Suppress("UNCHECKED_CAST")
            var constructor = this.constructorRef
            if (constructor == null) {
                // The parameters are the five fields, then the Int bit mask and the marker type
                // that Kotlin appends to default-argument constructors.
                constructor = AudioClip::class.java.getDeclaredConstructor(String::class.java, String::class.java, Long::class.javaPrimitiveType, Long::class.javaPrimitiveType, Long::class.javaPrimitiveType, Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER)
                this.constructorRef = constructor
            }

            // Set bits in mask0 make the constructor use defaults for those arguments, so the 0
            // and null placeholders are discarded; the marker is always passed as null.
            @Suppress("PLATFORM_CLASS_MAPPED_TO_KOTLIN")
            return constructor.newInstance(/* filePath = */ filePath ?: throw missingProperty("filePath", "filePath", reader), 
            /* uuid = */ uuid, 
            /* pts = */ pts, 
            /* duration = */ duration, 
            /* createdTime = */ createdTime, 
            /* mask = */ mask0, 
            /* marker = */ null)
        }
    }

    override fun toJson(writer: JsonWriter, value: AudioClip?) {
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
