/*
 * Converts StyledTextClip to and from a JSON object with Moshi, covering only the seven
 * constructor values. fromJson reads each known name through an Int, String or Long adapter and
 * requires styleId, text and transformId. It clears a mask bit for each of uuid, pts, duration and
 * createdTime that it read. When all four were read, it calls the constructor directly. Otherwise
 * it calls the defaulting constructor, looked up once and kept in constructorCache, so the clip's
 * own defaults fill the gaps. toJson writes the same seven keys.
 */
package com.rennovel.vlogger.android.clip.entity.project

import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor
import com.squareup.moshi.JsonReader
import com.squareup.moshi.Moshi
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonWriter

class StyledTextClipJsonAdapter(moshi: Moshi) : JsonAdapter<StyledTextClip>() {

    @Volatile
    private var constructorCache: Constructor<StyledTextClip>? = null
    private val intAdapter: JsonAdapter<Int>
    private val longAdapter: JsonAdapter<Long>
    private val stringAdapter: JsonAdapter<String>
    private val options: JsonReader.Options = JsonReader.Options.of(
        "styleId",
        "text",
        "uuid",
        "pts",
        "duration",
        "transformId",
        "createdTime"
    )

    init {
        val rawType = Int::class.javaPrimitiveType
        val emptySet = emptySet<Annotation>()
        // intAdapter serves styleId and transformId, stringAdapter serves text and uuid, and
        // longAdapter serves pts, duration and createdTime.
        intAdapter = moshi.adapter(rawType!!, emptySet, "styleId")
        stringAdapter = moshi.adapter(String::class.java, emptySet, "text")
        longAdapter = moshi.adapter(Long::class.javaPrimitiveType!!, emptySet, "pts")
    }

    override fun fromJson(reader: JsonReader): StyledTextClip {
        reader.beginObject()
        // Unread fields keep these initial values, but their mask bits stay set, so the defaulting
        // constructor replaces them: uuid becomes a random UUID, pts and duration become 0, and
        // createdTime becomes the current time in milliseconds.
        var duration: Long? = 0L
        var styleId: Int? = null
        var text: String? = null
        var uuid: String? = null
        // Cleared bits mark constructor parameters that were read and must not be defaulted
        var mask = -1
        var pts: Long? = 0L
        var transformId: Int? = null
        var createdTime: Long? = 0L

        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
                0 -> {
                    styleId = intAdapter.fromJson(reader)
                    if (styleId == null) {
                        throw Util.unexpectedNull("styleId", "styleId", reader)
                    }
                }
                1 -> {
                    text = stringAdapter.fromJson(reader)
                    if (text == null) {
                        throw Util.unexpectedNull("text", "text", reader)
                    }
                }
                2 -> {
                    uuid = stringAdapter.fromJson(reader)
                        ?: throw Util.unexpectedNull("uuid", "uuid", reader)
                    // Bits match parameter positions: uuid is parameter 2, so bit 4; pts takes 8,
                    // duration 0x10, and createdTime, parameter 6, takes 0x40.
                    mask = mask and 4.inv()
                }
                3 -> {
                    pts = longAdapter.fromJson(reader)
                    if (pts == null) {
                        throw Util.unexpectedNull("pts", "pts", reader)
                    }
                    mask = mask and 8.inv()
                }
                4 -> {
                    duration = longAdapter.fromJson(reader)
                    if (duration == null) {
                        throw Util.unexpectedNull("duration", "duration", reader)
                    }
                    mask = mask and 0x10.inv()
                }
                5 -> {
                    // transformId has no default, so it clears no bit; its bit 0x20 stays set,
                    // like the bits for styleId and text.
                    transformId = intAdapter.fromJson(reader)
                    if (transformId == null) {
                        throw Util.unexpectedNull("transformId", "transformId", reader)
                    }
                }
                6 -> {
                    createdTime = longAdapter.fromJson(reader)
                    if (createdTime == null) {
                        throw Util.unexpectedNull("createdTime", "createdTime", reader)
                    }
                    mask = mask and 0x40.inv()
                }
            }
        }
        reader.endObject()
        // The four clearable bits sum to 4+8+16+64 = 92, and -1 minus 92 is -93, so this matches
        // only when uuid, pts, duration and createdTime were all read. For example, if pts is the
        // only optional key present, mask is -1 and not 8 = -9, so the reflective constructor runs
        // and the other three take defaults.
        if (mask == -93) {
            return StyledTextClip(
                styleId ?: throw Util.missingProperty("styleId", "styleId", reader),
                text ?: throw Util.missingProperty("text", "text", reader),
                uuid as String,
                pts!!.toLong(),
                duration!!.toLong(),
                transformId ?: throw Util.missingProperty("transformId", "transformId", reader),
                createdTime!!.toLong()
            )
        }
        var it = constructorCache
        if (it == null) {
            // The seven declared parameter types, then the Int mask and the marker type, must
            // match the defaulting constructor's signature exactly, or the lookup throws
            // NoSuchMethodException.
            it = StyledTextClip::class.java.getDeclaredConstructor(
                Integer::class.javaPrimitiveType,
                String::class.java,
                String::class.java,
                Long::class.javaPrimitiveType,
                Long::class.javaPrimitiveType,
                Integer::class.javaPrimitiveType,
                Long::class.javaPrimitiveType,
                Integer::class.javaPrimitiveType,
                Util.DEFAULT_CONSTRUCTOR_MARKER
            ).also { constructorCache = it }
        }
        // The trailing null fills the marker slot; the required fields are checked here as well,
        // because this path runs whenever any optional key was absent.
        return it.newInstance(
            styleId ?: throw Util.missingProperty("styleId", "styleId", reader),
            text ?: throw Util.missingProperty("text", "text", reader),
            uuid,
            pts,
            duration,
            transformId ?: throw Util.missingProperty("transformId", "transformId", reader),
            createdTime,
            mask,
            null
        )
    }

    override fun toJson(writer: JsonWriter, clip: StyledTextClip?) {
        clip ?: throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        // textStyle, styleChanged, transform and captionRenderer are not written, so a clip read
        // back starts with them at their initial null or false values.
        writer.beginObject()
        writer.name("styleId")
        intAdapter.toJson(writer, clip.styleId)
        writer.name("text")
        stringAdapter.toJson(writer, clip.text)
        writer.name("uuid")
        stringAdapter.toJson(writer, clip.uuid)
        writer.name("pts")
        longAdapter.toJson(writer, clip.pts)
        writer.name("duration")
        longAdapter.toJson(writer, clip.duration)
        writer.name("transformId")
        intAdapter.toJson(writer, clip.transformId)
        writer.name("createdTime")
        longAdapter.toJson(writer, clip.createdTime)
        writer.endObject()
    }

    override fun toString(): String {
        return "GeneratedJsonAdapter(StyledTextClip)"
    }
}
