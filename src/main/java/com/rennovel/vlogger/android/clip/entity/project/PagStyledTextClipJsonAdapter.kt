/*
 * Converts PagStyledTextClip to and from a JSON object with eight named fields, sharing one
 * String, one Int and one Long adapter among fields of the same type. Reading puts each field into
 * a local variable and uses a bit mask to record which of uuid, pts, duration and createdTime
 * appeared. If all four appeared, it calls the primary constructor; if any is missing, it calls a
 * reflected constructor that fills the gaps with the class's defaults. Writing always emits all
 * eight fields in a fixed order.
 */
package com.rennovel.vlogger.android.clip.entity.project

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.`internal`.Util
import java.lang.reflect.Constructor

class PagStyledTextClipJsonAdapter(
  moshi: Moshi
) : JsonAdapter<PagStyledTextClip>() {
  /**
   * The position of each name here is the case number that selectName returns in fromJson, so
   * reordering these names means changing the when branches and the mask bits too.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("pagTemplateId",
      "pagStyleId", "text", "uuid", "pts", "duration", "transformId", "createdTime")

  private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
      "pagTemplateId")

  private val intAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.java, emptySet(), "pagStyleId")

  private val longAdapter: JsonAdapter<Long> = moshi.adapter(Long::class.java, emptySet(), "pts")

  // Synthetic constructor that applies the class's own defaults, looked up once and cached.
  @Volatile
  private var constructorRef: Constructor<PagStyledTextClip>? = null

  override fun fromJson(reader: JsonReader): PagStyledTextClip {
    var pagTemplateId: String? = null
    var pagStyleId: Int? = null
    var text: String? = null
    var uuid: String? = null
    var pts: Long = 0L
    var duration: Long = 0L
    var transformId: Int? = null
    var createdTime: Long = 0L
    // A cleared bit marks a field with a default value that was read from the JSON.
    var mask0 = -1
    reader.beginObject()
    while (reader.hasNext()) {
      // A repeated name overwrites the earlier value. An explicit JSON null for any field throws
      // at once rather than falling back to a default.
      when (reader.selectName(options)) {
        0 -> pagTemplateId = stringAdapter.fromJson(reader) ?: throw
            Util.unexpectedNull("pagTemplateId", "pagTemplateId", reader)
        1 -> pagStyleId = intAdapter.fromJson(reader) ?: throw
            Util.unexpectedNull("pagStyleId", "pagStyleId", reader)
        2 -> text = stringAdapter.fromJson(reader) ?: throw
            Util.unexpectedNull("text", "text", reader)
        3 -> {
          uuid = stringAdapter.fromJson(reader) ?: throw
              Util.unexpectedNull("uuid", "uuid", reader)
          mask0 = mask0 and (1 shl 3).inv()
        }
        4 -> {
          pts = longAdapter.fromJson(reader) ?: throw
              Util.unexpectedNull("pts", "pts", reader)
          mask0 = mask0 and (1 shl 4).inv()
        }
        5 -> {
          duration = longAdapter.fromJson(reader) ?: throw
              Util.unexpectedNull("duration", "duration", reader)
          mask0 = mask0 and (1 shl 5).inv()
        }
        6 -> transformId = intAdapter.fromJson(reader) ?: throw
            Util.unexpectedNull("transformId", "transformId", reader)
        7 -> {
          createdTime = longAdapter.fromJson(reader) ?: throw
              Util.unexpectedNull("createdTime", "createdTime", reader)
          mask0 = mask0 and (1 shl 7).inv()
        }
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // uuid, pts, duration and createdTime were all present, so no defaults are needed.
    if (mask0 == -185) {
      return PagStyledTextClip(
          pagTemplateId = pagTemplateId ?:
              throw Util.missingProperty("pagTemplateId", "pagTemplateId", reader),
          pagStyleId = pagStyleId ?:
              throw Util.missingProperty("pagStyleId", "pagStyleId", reader),
          text = text ?:
              throw Util.missingProperty("text", "text", reader),
          uuid = uuid as String,
          pts = pts,
          duration = duration,
          transformId = transformId ?:
              throw Util.missingProperty("transformId", "transformId", reader),
          createdTime = createdTime
      )
    }
    // This path runs when at least one masked field was absent. The lookup is cached in the
    // volatile field, and two threads racing here would each just look the constructor up once.
    val localConstructor: Constructor<PagStyledTextClip> = this.constructorRef
        ?: PagStyledTextClip::class.java.getDeclaredConstructor(String::class.java,
            Int::class.javaPrimitiveType, String::class.java, String::class.java,
            Long::class.javaPrimitiveType, Long::class.javaPrimitiveType,
            Int::class.javaPrimitiveType, Long::class.javaPrimitiveType,
            Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER)
            .also { this.constructorRef = it }
    // The set bits in mask0 tell the constructor which arguments to replace with defaults, so the
    // null uuid and zero longs passed for absent fields are ignored, and the trailing null fills
    // the marker parameter. Missing required fields still throw.
    return localConstructor.newInstance(
        pagTemplateId ?: throw Util.missingProperty("pagTemplateId", "pagTemplateId", reader),
        pagStyleId ?: throw Util.missingProperty("pagStyleId", "pagStyleId", reader),
        text ?: throw Util.missingProperty("text", "text", reader),
        uuid,
        pts,
        duration,
        transformId ?: throw Util.missingProperty("transformId", "transformId", reader),
        createdTime,
        mask0,
        null
    )
  }

  override fun toJson(writer: JsonWriter, value: PagStyledTextClip?) {
    // Null input fails here instead of being written as JSON null.
    if (value == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("pagTemplateId")
    stringAdapter.toJson(writer, value.pagTemplateId)
    writer.name("pagStyleId")
    intAdapter.toJson(writer, value.pagStyleId)
    writer.name("text")
    stringAdapter.toJson(writer, value.text)
    writer.name("uuid")
    stringAdapter.toJson(writer, value.uuid)
    writer.name("pts")
    longAdapter.toJson(writer, value.pts)
    writer.name("duration")
    longAdapter.toJson(writer, value.duration)
    writer.name("transformId")
    intAdapter.toJson(writer, value.transformId)
    writer.name("createdTime")
    longAdapter.toJson(writer, value.createdTime)
    writer.endObject()
  }

  /**
   * The capacity of 39 equals the length of "GeneratedJsonAdapter(PagStyledTextClip)" (21 + 17 +
   * 1).
   */
  override fun toString(): String = buildString(39) {
      append("GeneratedJsonAdapter(").append("PagStyledTextClip").append(')') }
}
