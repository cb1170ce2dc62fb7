package unnamed

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

/**
 * Reads and writes the text and timing of a text clip; a styled clip's own fields are not kept.
 */
class BaseClipJsonAdapter(moshi: Moshi) : JsonAdapter<BaseClip>() {
    private val options: JsonReader.Options =
        JsonReader.Options.of("text", "uuid", "pts", "duration", "createdTime", "transformId")
    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(), "text")
    private val longAdapter: JsonAdapter<Long> = moshi.adapter(Long::class.javaPrimitiveType!!, emptySet(), "pts")
    private val intAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.javaPrimitiveType!!, emptySet(), "transformId")

    override fun fromJson(reader: JsonReader): BaseClip {
        var text: String? = null
        var uuid: String? = null
        var pts: Long? = null
        var duration: Long? = null
        var createdTime: Long? = null
        var transformId: Int? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> text = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("text", "text", reader)
                1 -> uuid = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("uuid", "uuid", reader)
                2 -> pts = longAdapter.fromJson(reader) ?: throw Util.unexpectedNull("pts", "pts", reader)
                3 -> duration = longAdapter.fromJson(reader) ?: throw Util.unexpectedNull("duration", "duration", reader)
                4 -> createdTime = longAdapter.fromJson(reader) ?: throw Util.unexpectedNull("createdTime", "createdTime", reader)
                5 -> transformId = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("transformId", "transformId", reader)
                -1 -> { reader.skipName(); reader.skipValue() }
            }
        }
        reader.endObject()
        return BaseClip(
            text = text ?: throw Util.missingProperty("text", "text", reader),
            uuid = uuid ?: throw Util.missingProperty("uuid", "uuid", reader),
            pts = pts ?: throw Util.missingProperty("pts", "pts", reader),
            duration = duration ?: throw Util.missingProperty("duration", "duration", reader),
            createdTime = createdTime ?: throw Util.missingProperty("createdTime", "createdTime", reader),
            transformId = transformId ?: throw Util.missingProperty("transformId", "transformId", reader),
        )
    }

    override fun toJson(writer: JsonWriter, value: BaseClip?) {
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("text")
        stringAdapter.toJson(writer, value.text)
        writer.name("uuid")
        stringAdapter.toJson(writer, value.uuid)
        writer.name("pts")
        longAdapter.toJson(writer, value.pts)
        writer.name("duration")
        longAdapter.toJson(writer, value.duration)
        writer.name("createdTime")
        longAdapter.toJson(writer, value.createdTime)
        writer.name("transformId")
        intAdapter.toJson(writer, value.transformId)
        writer.endObject()
    }

    override fun toString() = "GeneratedJsonAdapter(BaseClip)"
}
