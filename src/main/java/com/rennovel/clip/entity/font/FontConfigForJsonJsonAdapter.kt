/*
 * Converts FontConfigForJson to and from JSON with Moshi. fromJson matches each key by its
 * position in options and hands the value to a boolean or string adapter. It records in mask0
 * whether disable appeared. If disable appeared, the primary constructor runs directly; if not, a
 * cached reflective constructor fills in the default. toJson writes all six keys in a fixed order.
 */
package com.rennovel.clip.entity.font

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class FontConfigForJsonJsonAdapter(moshi: Moshi) : JsonAdapter<FontConfigForJson>() {
  /**
   * The order of these names sets the index that selectName returns, so it must match the branches
   * in fromJson.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("disable", "font_name",
      "file_name", "label_type", "preview_url", "url")

  private val nullableBooleanAdapter: JsonAdapter<Boolean?> =
      moshi.adapter(Boolean::class.javaObjectType, emptySet(), "disable")

  private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
      "fontName")

  private val nullableStringAdapter: JsonAdapter<String?> =
      moshi.adapter(String::class.java, emptySet(), "labelType")

  @Volatile
  private var constructorRef: Constructor<FontConfigForJson>? = null

  override fun toString(): String = buildString(39) {
      append("GeneratedJsonAdapter(").append("FontConfigForJson").append(')') }

  override fun fromJson(reader: JsonReader): FontConfigForJson {
    var disable: Boolean? = null
    var fontName: String? = null
    var fileName: String? = null
    var labelType: String? = null
    var previewUrl: String? = null
    var url: String? = null
    // Each bit set means "use the default" for a parameter that has one. Only disable has one, so
    // only bit 0 matters.
    var mask0 = -1
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
        // Clearing bit 0 marks disable as supplied, even when the JSON value is null.
        0 -> {
          // Nullable | mask: 0xfffffffe
          disable = nullableBooleanAdapter.fromJson(reader)
          mask0 = mask0 and 0xfffffffe.toInt()
        }
        // An explicit JSON null for a required string fails here, before the object is built.
        1 -> fontName = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("fontName",
            "font_name", reader)
        2 -> fileName = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("fileName",
            "file_name", reader)
        // labelType accepts null, and if the key is absent it stays null without raising an error.
        3 -> labelType = nullableStringAdapter.fromJson(reader)
        4 -> previewUrl = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("previewUrl",
            "preview_url", reader)
        5 -> url = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("url", "url", reader)
        else -> {}
      }
    }
    reader.endObject()
    // If disable was present, for example {"disable":true,...}, mask0 becomes 0xfffffffe and the
    // plain constructor runs. If it was absent, mask0 stays -1 and control falls through to the
    // reflective path.
    if (mask0 == 0xfffffffe.toInt()) {
      return FontConfigForJson(
        disable = disable,
        fontName = fontName ?: throw Util.missingProperty("fontName", "font_name", reader),
        fileName = fileName ?: throw Util.missingProperty("fileName", "file_name", reader),
        labelType = labelType,
        previewUrl = previewUrl ?: throw Util.missingProperty("previewUrl", "preview_url", reader),
        url = url ?: throw Util.missingProperty("url", "url", reader)
      )
    }

    // This is the constructor that takes the extra Int mask and marker parameters. The set bit 0
    // tells it to use disable's default of null.
    val localConstructor = constructorRef ?:
    		FontConfigForJson::class.java.getDeclaredConstructor(Boolean::class.javaObjectType,
        String::class.java, String::class.java, String::class.java,
        String::class.java, String::class.java, Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER)
        .also { constructorRef = it }

    // A missing required key throws missingProperty before any instance is created.
    return localConstructor.newInstance(
      /* disable = */disable,
      /* fontName = */ fontName ?: throw Util.missingProperty("fontName", "font_name", reader),
      /* fileName = */ fileName ?: throw Util.missingProperty("fileName", "file_name", reader),
      /* labelType = */labelType,
      /* previewUrl = */ previewUrl ?: throw Util.missingProperty("previewUrl", "preview_url",
          reader),
      /* url = */ url ?: throw Util.missingProperty("url", "url", reader),
      /* mask0 = */ mask0,
      /* DefaultConstructorMarker = */null
    )
  }

  /**
   * Writing a null value is refused; a nullSafe wrapper must be used for that.
   */
  override fun toJson(writer: JsonWriter, value: FontConfigForJson?) {
    if (value == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }

    writer.beginObject()
    writer.name("disable")
    nullableBooleanAdapter.toJson(writer, value.disable)
    writer.name("font_name")
    stringAdapter.toJson(writer, value.fontName)
    writer.name("file_name")
    stringAdapter.toJson(writer, value.fileName)
    writer.name("label_type")
    nullableStringAdapter.toJson(writer, value.labelType)
    writer.name("preview_url")
    stringAdapter.toJson(writer, value.previewUrl)
    writer.name("url")
    stringAdapter.toJson(writer, value.url)
    writer.endObject()
  }
}
