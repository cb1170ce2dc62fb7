/*
 * Converts VirtualBackground to and from JSON objects whose seven keys match its constructor
 * parameters. fromJson reads keys in any order, skips unknown ones and keeps a bitmask of which
 * defaulted parameters (uuid, pts, duration, transformId, createdTime) appeared. If all five did,
 * it calls the constructor directly. Otherwise it calls Kotlin's defaults-aware constructor by
 * reflection, so each absent one gets its declared default. toJson writes the same seven keys, and
 * fullPath, width, height and rotation are never read or written.
 */
package com.rennovel.vlogger.android.clip.element

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import com.rennovel.foundation.network.response.VirtualBackgroundAsset
import java.lang.reflect.Constructor

class VirtualBackgroundJsonAdapter(
    moshi: Moshi,
) : JsonAdapter<VirtualBackground>() {
    /**
     * selectName returns an index into this list, so the branches in fromJson depend on this exact
     * order.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("filePath", "mimeType", "uuid", "pts", "duration", "transformId", "createdTime")
    private val filePathAdapter: JsonAdapter<String> = moshi.adapter<String>(String::class.java, emptySet(), "filePath")
    private val mimeTypeAdapter: JsonAdapter<VirtualBackgroundAsset.Type> = moshi.adapter<VirtualBackgroundAsset.Type>(
        VirtualBackgroundAsset.Type::class.java,
        emptySet(),
        "mimeType"
    )
    /**
     * Shared by pts, duration and createdTime.
     */
    private val longAdapter: JsonAdapter<Long> = moshi.adapter<Long>(Long::class.java, emptySet(), "pts")
    private val intAdapter: JsonAdapter<Int> = moshi.adapter<Int>(Int::class.java, emptySet(), "transformId")

    /**
     * Looked up on the first reflective decode and reused after that; two threads may both look it
     * up, and either result is stored.
     */
    @Volatile
    private var cachedConstructor: Constructor<VirtualBackground>? = null

    override fun fromJson(reader: JsonReader): VirtualBackground {
        // Bit i set means constructor parameter i takes its default; each key found clears its
        // bit, so -1 means nothing has been read yet.
        var constructorMask: Int = -1
        var filePath: String? = null
        var mimeType: VirtualBackgroundAsset.Type? = null
        var uuid: String? = null
        // These start at 0; if a key is missing its bit stays set, and the constructor ignores
        // this 0 in favour of the declared default.
        var pts: Long = 0L
        var duration: Long = 0L
        var transformId: Int = 0
        var createdTime: Long = 0L
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
                    // Unknown keys are skipped; if a known key repeats, the later value overwrites
                    // the earlier one.
                    reader.skipName()
                    reader.skipValue()
                }
                // A JSON null for any known key throws rather than falling back to a default.
                0 -> filePath = filePathAdapter.fromJson(reader) ?: throw Util.unexpectedNull("filePath", "filePath", reader)
                1 -> {
                    mimeType = mimeTypeAdapter.fromJson(reader) ?: throw Util.unexpectedNull("mimeType", "mimeType", reader)
                }
                2 -> {
                    // uuid is also a String, so it reuses the filePath adapter.
                    uuid = filePathAdapter.fromJson(reader) ?: throw Util.unexpectedNull("uuid", "uuid", reader)
                    constructorMask = constructorMask and 0xfffffffb.toInt()
                }
                3 -> {
                    pts = longAdapter.fromJson(reader) ?: throw Util.unexpectedNull("pts", "pts", reader)
                    constructorMask = constructorMask and 0xfffffff7.toInt()
                }
                4 -> {
                    duration = longAdapter.fromJson(reader) ?: throw Util.unexpectedNull("duration", "duration", reader)
                    constructorMask = constructorMask and 0xffffffef.toInt()
                }
                5 -> {
                    transformId = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("transformId", "transformId", reader)
                    constructorMask = constructorMask and 0xffffffdf.toInt()
                }
                6 -> {
                    createdTime = longAdapter.fromJson(reader) ?: throw Util.unexpectedNull("createdTime", "createdTime", reader)
                    constructorMask = constructorMask and 0xffffffbf.toInt()
                }
            }
        }
        reader.endObject()
        // 0xffffff83 has bits 2 through 6 cleared, so this path runs only when all five defaulted
        // keys appeared, which also makes the uuid cast below non-null.
        if (constructorMask == 0xffffff83.toInt()) {
            return VirtualBackground(
                filePath = filePath ?: throw Util.missingProperty("filePath", "filePath", reader),
                mimeType = mimeType ?: throw Util.missingProperty("mimeType", "mimeType", reader),
                uuid = uuid as String,
                pts = pts,
                duration = duration,
                transformId = transformId,
                createdTime = createdTime,
            )
        } else {
            // Kotlin's defaults constructor takes the seven parameters, then the Int mask, then a
            // DefaultConstructorMarker.
            val localConstructor: Constructor<VirtualBackground> = this.cachedConstructor ?: VirtualBackground::class.java.getDeclaredConstructor(
                String::class.java,
                VirtualBackgroundAsset.Type::class.java,
                String::class.java,
                Long::class.javaPrimitiveType,
                Long::class.javaPrimitiveType,
                Int::class.javaPrimitiveType,
                Long::class.javaPrimitiveType,
                Int::class.javaPrimitiveType,
                Util.DEFAULT_CONSTRUCTOR_MARKER
            ).also {
                this.cachedConstructor = it
            }
            // Example: with only filePath, mimeType and pts present, the mask is -1 and
            // 0xfffffff7. uuid stays null with bit 2 set, so the constructor makes a random UUID,
            // duration becomes Long.MAX_VALUE and transformId becomes -1.
            val arrayOfNulls: Array<Any?> = arrayOfNulls(9)
            // Required keys are checked only here, after the whole object has been read.
            arrayOfNulls[0] = filePath ?: throw Util.missingProperty("filePath", "filePath", reader)
            arrayOfNulls[1] = mimeType ?: throw Util.missingProperty("mimeType", "mimeType", reader)
            arrayOfNulls[2] = uuid
            arrayOfNulls[3] = pts
            arrayOfNulls[4] = duration
            arrayOfNulls[5] = transformId
            arrayOfNulls[6] = createdTime
            arrayOfNulls[7] = constructorMask
            // Marker slot, always null.
            arrayOfNulls[8] = null
            return localConstructor.newInstance(*arrayOfNulls)
        }
    }

    override fun toJson(writer: JsonWriter, value_: VirtualBackground?) {
        // Null is rejected; callers that need to write null must wrap this adapter with
        // nullSafe().
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        } else {
            writer.beginObject()
            writer.name("filePath")
            this.filePathAdapter.toJson(writer, value_.filePath)
            writer.name("mimeType")
            this.mimeTypeAdapter.toJson(writer, value_.mimeType)
            // Defaulted values are always written, so a reloaded object keeps its uuid and
            // createdTime instead of getting new ones.
            writer.name("uuid")
            this.filePathAdapter.toJson(writer, value_.uuid)
            writer.name("pts")
            this.longAdapter.toJson(writer, value_.pts)
            writer.name("duration")
            this.longAdapter.toJson(writer, value_.duration)
            writer.name("transformId")
            this.intAdapter.toJson(writer, value_.transformId)
            writer.name("createdTime")
            this.longAdapter.toJson(writer, value_.createdTime)
            writer.endObject()
        }
    }

    override fun toString(): String {
        // Capacity 39 is exactly the length of the text.
        return buildString(39) { append("GeneratedJsonAdapter(VirtualBackground)") }
    }
}
