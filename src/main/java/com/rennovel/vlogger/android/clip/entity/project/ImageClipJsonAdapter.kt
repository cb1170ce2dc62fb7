/*
 * Converts ImageClip objects to and from JSON objects with Moshi, reading six named fields and
 * writing all six back in a fixed order. fromJson walks the object's keys and parses each known
 * field with a shared String, long or int adapter. For each field that has a constructor default,
 * it clears a bit in a mask. If all defaulted fields were present, it calls the constructor
 * directly. Otherwise it uses a reflectively found constructor that takes the mask and fills each
 * still-flagged parameter with its default; that constructor is cached in constructorRef.
 */
package com.rennovel.vlogger.android.clip.entity.project

import java.lang.reflect.Constructor
import com.squareup.moshi.Moshi
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.internal.Util

class ImageClipJsonAdapter(moshi: Moshi) : JsonAdapter<ImageClip>() {
    /**
     * The index of each name here is what selectName returns, so the when branches in fromJson
     * must keep this order.
     */
    private val options: JsonReader.Options = JsonReader.Options.of(
        "filePath", "uuid", "pts", "duration", "transformId",
        "createdTime"
    )

    private val stringAdapter: JsonAdapter<String> =
        moshi.adapter(String::class.java, emptySet(), "filePath")

    private val longAdapter: JsonAdapter<Long> =
        moshi.adapter(Long::class.javaPrimitiveType!!, emptySet(), "pts")

    private val intAdapter: JsonAdapter<Int> =
        moshi.adapter(Int::class.javaPrimitiveType!!, emptySet(), "transformId")

    @Volatile
    private var constructorRef: Constructor<ImageClip>? = null

    override fun toString(): String = buildString(31) {
        append("GeneratedJsonAdapter(").append("ImageClip").append(')')
    }

    override fun fromJson(reader: JsonReader): ImageClip {
        var filePath: String? = null
        var uuid: String? = null
        // These initial 0L values reach the mask constructor only when the field was absent, and
        // there the set bit makes it use the default instead.
        var pts: Long? = 0L
        var duration: Long? = 0L
        var transformId: Int? = null
        var createdTime: Long? = 0L
        // A set bit makes the constructor use that parameter's default value
        var mask = -1
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(this.options)) {
                -1 -> {
                    // Unknown keys are skipped along with their values, so extra JSON fields are
                    // ignored.
                    reader.skipName()
                    reader.skipValue()
                }
                // A JSON null in any field throws, and a repeated key overwrites the earlier
                // value.
                0 -> filePath =
                    this.stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                        "filePath", "filePath", reader
                    )
                1 -> {
                    uuid =
                        this.stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                            "uuid", "uuid", reader
                        )
                    mask = mask and 0x2.inv()
                }
                2 -> {
                    pts =
                        this.longAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                            "pts", "pts", reader
                        )
                    mask = mask and 0x4.inv()
                }
                3 -> {
                    duration =
                        this.longAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                            "duration", "duration", reader
                        )
                    mask = mask and 0x8.inv()
                }
                4 -> transformId =
                    this.intAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                        "transformId", "transformId", reader
                    )
                5 -> {
                    createdTime =
                        this.longAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                            "createdTime", "createdTime", reader
                        )
                    mask = mask and 0x20.inv()
                }
            }
        }
        reader.endObject()
        // -47 is -1 with 0x2, 0x4, 0x8 and 0x20 cleared (-1 - 46), so all four defaulted fields
        // were read and the plain constructor suffices. A missing filePath or transformId still
        // throws.
        if (mask == -47) {
            return ImageClip(
                filePath = filePath ?: throw Util.missingProperty("filePath", "filePath", reader),
                uuid = uuid as String,
                pts = pts as Long,
                duration = duration as Long,
                transformId = transformId ?: throw Util.missingProperty("transformId", "transformId", reader),
                createdTime = createdTime as Long
            )
        }
        // The signature is the six fields plus an Int mask and the marker type. For example, JSON
        // without uuid leaves mask at -45, so uuid gets its default.
        val localConstructor: Constructor<ImageClip> = this.constructorRef
            ?: ImageClip::class.java.getDeclaredConstructor(
                String::class.java, String::class.java, Long::class.javaPrimitiveType,
                Long::class.javaPrimitiveType, Int::class.javaPrimitiveType, Long::class.javaPrimitiveType,
                Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER
            ).also { this.constructorRef = it }
        return localConstructor.newInstance(
            filePath ?: throw Util.missingProperty("filePath", "filePath", reader),
            uuid,
            pts,
            duration,
            transformId ?: throw Util.missingProperty("transformId", "transformId", reader),
            createdTime,
            mask,
            null
        )
    }

    override fun toJson(writer: JsonWriter, value: ImageClip?) {
        // This adapter itself rejects null; nullable values must go through nullSafe().
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("filePath")
        this.stringAdapter.toJson(writer, value.filePath)
        writer.name("uuid")
        this.stringAdapter.toJson(writer, value.uuid)
        writer.name("pts")
        this.longAdapter.toJson(writer, value.pts)
        writer.name("duration")
        this.longAdapter.toJson(writer, value.duration)
        writer.name("transformId")
        this.intAdapter.toJson(writer, value.transformId)
        writer.name("createdTime")
        this.longAdapter.toJson(writer, value.createdTime)
        writer.endObject()
    }
}
